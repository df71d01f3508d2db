/*
 * Handles the reply to the first ad request, which AdManager.loadAds makes when its static cache
 * is empty. A reply with status 1 fills the manager's package and image fields from the first
 * "interads" entry and updates the global refreshRate. It then either hands off to
 * requestRandomAd, when the ad's stored show count has reached that rate, or appends the ad to
 * AdManager.ads and reports it. It relies on the manager's prefs and prefsEditor, which loadAds
 * opens before posting. A status other than 1, malformed JSON and transport errors all end in
 * onAdLoadFailed.
 */
package app.ads;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterAdHandler extends JsonHttpResponseHandler{

    public final AdManager manager;

    public InterAdHandler(AdManager adManager) {
        this.manager=adManager;
    }

    /**
     * Passes "loading.." to the callback's onAdClicked, when a callback is set.
     */
    public void onStart() {
        if(manager.callback != null){
            manager.callback.onAdClicked("loading..");
        }
    }
    public void onFinish() {
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // A reply with no "status" key throws JSONException and is reported as a failure
            // below.
            int status = response.getInt("status");
            if(status==1){
                JSONArray interadsArray = response.getJSONArray("interads");
                // Only the first ad is used. An empty array throws JSONException, which is caught
                // below and passed to the callback as a failure.
                JSONObject interadJSON = interadsArray.getJSONObject(0);
                manager.packageName = interadJSON.getString("app_package");
                // These two values are discarded, but a reply that lacks either key still throws
                // and is reported as a failure.
                interadJSON.getString("app_name");
                interadJSON.getString("app_desc");
                manager.imageUrl = interadJSON.getString("app_img");
                manager.nativeImageUrl = interadJSON.getString("app_img_native");
                // This field is static, so the rate from this reply applies to every AdManager and
                // to later loadAds checks.
                AdManager.refreshRate = interadJSON.getInt("refresh_rate");

                AdItem adItem = new AdItem();
                // Count how often this ad has been served so far
                if(manager.prefs.contains("heli_key_"+manager.packageName)) {
                    // Example with refresh_rate 5: a stored count of 5 is loaded here and sends
                    // the request on to the random endpoint below, while a stored 2 serves the ad
                    // and then raises the count to 3.
                    manager.showCount = manager.prefs.getInt("heli_key_" + manager.packageName, 0);
                    manager.prefsEditor.putInt("heli_key_" + manager.packageName, manager.showCount);
                    manager.prefsEditor.commit();
                }else{
                    // On first sighting 0 is stored and showCount is left unchanged, which is 0
                    // when reached from loadAds.
                    manager.prefsEditor.putInt("heli_key_"+manager.packageName,0);
                    manager.prefsEditor.commit();
                }
                // Served often enough: ask for another ad instead
                if(manager.showCount >=AdManager.refreshRate ){
                    manager.requestRandomAd(manager.packageName);
                }else{
                    adItem.packageName = manager.packageName;
                    adItem.nativeImageUrl = manager.nativeImageUrl;
                    // The list is static and is appended to; when reached from loadAds it was
                    // empty, so this item becomes index 0, which the count update below is keyed
                    // on.
                    AdManager.ads.add(adItem);
                    // With no callback the item stays cached, but its count is not incremented.
                    if(manager.callback == null){
                        return;
                    }
                    manager.callback.onAdsLoaded(AdManager.ads);

                    if(manager.prefs.contains("heli_key_"+AdManager.ads.get(0).packageName)) {
                        manager.showCount = manager.prefs.getInt("heli_key_" + AdManager.ads.get(0).packageName, 0);
                        manager.showCount++;
                        manager.prefsEditor.putInt("heli_key_" + AdManager.ads.get(0).packageName, manager.showCount);
                        manager.prefsEditor.commit();
                    }else{
                        manager.prefsEditor.putInt("heli_key_"+AdManager.ads.get(0).packageName,manager.showCount);
                        manager.prefsEditor.commit();
                    }
                }

            } else {
                if(manager.callback != null){
                    // If "message" is missing as well, getString throws and the exception text is
                    // reported instead.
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

    /**
     * Network and HTTP errors reach the callback as a failure.
     */
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if(manager.callback != null){
            manager.callback.onAdLoadFailed(throwable.getMessage());
        }
    }

    /**
     * JSON error bodies are dropped and take the same path as other failures, with a null response
     * string.
     */
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, (String) null, throwable);
    }

}
