/*
 * Handles replies from the random-ad endpoint, which AdManager.requestRandomAd posts to once an ad
 * has reached refreshRate shows. It copies the chosen package and image URLs into the manager,
 * then asks PackageManager whether that package is on the device before caching the ad. It relies
 * on prefs and prefsEditor, which requestRandomAd opens just before posting. Errors reach
 * onAdLoadFailed the same way as in InterAdHandler, whenever a callback is set.
 */
package app.ads;

import android.content.pm.PackageManager;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the cached ad with the random response, unless that package is already installed, in
 * which case it asks again, up to three times.
 */
public class RandomAdHandler extends JsonHttpResponseHandler{

	public final AdManager manager;

	public RandomAdHandler(AdManager adManager) {
		this.manager=adManager;
	}
	@Override
	public void onStart() {
		if(manager.callback != null){
			manager.callback.onAdClicked("loading in random..");
		}
	}
	
	@Override
	public void onFinish() {
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			int status = response.getInt("status");
			if(status==1){
				JSONArray interadsArray = response.getJSONArray("interads");
				// An empty "interads" array throws JSONException and is reported as a failure.
				JSONObject interadJSON = interadsArray.getJSONObject(0);
				manager.packageName = interadJSON.getString("app_package");
				interadJSON.getString("app_name");
				interadJSON.getString("app_desc");
				manager.imageUrl = interadJSON.getString("app_img");
				// Unlike the first request, this reply's refresh_rate is not read, so refreshRate
				// keeps its previous value.
				manager.nativeImageUrl = interadJSON.getString("app_img_native");

				AdItem adItem = new AdItem();
				// Skip ads for apps that are already installed
				PackageManager packageManager = manager.context.getPackageManager();
				boolean installed = true;
				try {
					// getPackageInfo throws NameNotFoundException when the package is not
					// installed, and only that exception marks the app as absent.
					packageManager.getPackageInfo(manager.packageName, PackageManager.GET_ACTIVITIES);
				} catch (PackageManager.NameNotFoundException e) {
					installed = false;
				}
                if(installed){
                    // Each installed result triggers another request, at most three for one manager.
                    if(manager.installedSkips++ < 3){
                        manager.requestRandomAd(manager.packageName);
                    }
                }else {
                    adItem.packageName = manager.packageName;
                    adItem.nativeImageUrl = manager.nativeImageUrl;
                    AdManager.ads.add(adItem);

					// The add above always leaves the list non-empty, so this branch always runs
					// and swaps in a fresh list, which after the next add holds only this item.
					if (!AdManager.ads.isEmpty()) {
						AdManager.ads.remove(0);
						AdManager.ads = new ArrayList<AdItem>();

					}
					AdManager.ads.add(adItem);
					// Without a callback the ad is still cached, but its stored count is not
					// reset.
					if (manager.callback == null) {
						return;
					}
					manager.callback.onAdsLoaded(AdManager.ads);

					// The new ad starts at a stored count of 0, and showCount mirrors it.
					manager.prefsEditor.putInt("heli_key_" + AdManager.ads.get(0).packageName, 0);
					manager.prefsEditor.commit();
					manager.showCount = manager.prefs.getInt("heli_key_" + AdManager.ads.get(0).packageName, 0);

                }


			} else {
				if(manager.callback != null){
					String message= response.getString("message");
					manager.callback.onAdLoadFailed(message);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if(manager.callback != null){
				manager.callback.onAdLoadFailed(e.getMessage());
			}
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if(manager.callback != null){
			manager.callback.onAdLoadFailed(throwable.getMessage());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		onFailure(statusCode, headers, (String) null, throwable);
	}

}
