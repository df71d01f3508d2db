/*
 * Fetches a single promoted app ad from a remote service, caches it in a static list shared by all
 * instances, and decides when to replace it. Each ad's show count is kept in the
 * "heli_inter_prefs" SharedPreferences under "heli_key_" plus its package name. loadAds serves the
 * cached ad and raises that count until it reaches refreshRate, then calls requestRandomAd. An
 * empty cache sends a POST to adUrl, which InterAdHandler handles, while requestRandomAd posts to
 * randomAdUrl for RandomAdHandler. Both handlers write their results back into this object's
 * fields and report through callback, and openMarket records a click and opens the store page.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class AdManager {

    public String adUrl = "https://ads.example/adservice/interad.php";
    public String randomAdUrl = "https://ads.example/adservice/interad_random.php";
    public String clickUrl = "https://ads.example/adservice/updateclickcount_native.php";

    public Context context;
    /**
     * Static, so the cached ad outlives any single manager and every instance serves the same one.
     */
    public static ArrayList<AdItem> ads = new ArrayList<AdItem>();
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public int showCount;
    public String packageName;
    public String imageUrl;
    public String nativeImageUrl;
    /** Installed random ads that RandomAdHandler has skipped for this manager. */
    public int installedSkips;
    /**
     * InterAdHandler and RandomAdHandler report loading, results and failures to this. May be null.
     */
    public AdCallback callback = null;
    /**
     * Number of shows allowed before replacement; InterAdHandler overwrites it with refresh_rate
     * from each successful reply, for all managers at once.
     */
    public static int refreshRate = 5;

    public AdManager(Context context) {
        this.context = context;
    }

    public void openMarket(String packageName){
        RequestParams params = new RequestParams();
        params.put("packagename", packageName);
        AsyncHttpClient client = new AsyncHttpClient();
        // The click count is posted without waiting for a reply, and ClickCountHandler does
        // nothing with the reply.
        client.post(clickUrl, params, new ClickCountHandler(this));
        try {
            // On a device with no app for market: links this throws ActivityNotFoundException, and
            // the browser store URL is tried instead.
            this.context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + Uri.encode(packageName))));
        } catch (ActivityNotFoundException anfe) {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Uri.encode(packageName))));
        }
    }
    public void loadAds(Context context, String packageName) {
           // showCount is reset and context and prefs are replaced on every call, so the handlers
           // posted from here work with this call's context and editor.
           showCount = 0;
           this.context = context;
           prefs = this.context.getSharedPreferences("heli_inter_prefs", Context.MODE_PRIVATE);
           prefsEditor = prefs.edit();

           if(!ads.isEmpty()){

              // Only the first cached ad is checked. Example with refreshRate 5: a stored count of
              // 4 serves the ad and stores 5, and the next call then sees 5 and asks for a random
              // ad.
              if(prefs.contains("heli_key_"+ads.get(0).packageName)) {
                      showCount = prefs.getInt("heli_key_" + ads.get(0).packageName, 0);
              }

               // Cached ad was served often enough: ask for another one
               if(showCount>= refreshRate){
                   requestRandomAd(ads.get(0).packageName);
               }else {
                   // With no callback set, nothing is served and the stored count is left as it
                   // is.
                   if (callback != null) {
                       callback.onAdsLoaded(ads);
                    if(prefs.contains("heli_key_"+ads.get(0).packageName)) {
                        showCount = prefs.getInt("heli_key_" + ads.get(0).packageName, 0);
                        showCount++;
                        prefsEditor.putInt("heli_key_" + ads.get(0).packageName, showCount);
                        prefsEditor.commit();
                    }else{
                        // The first time an ad is seen, 0 is stored and this show is not counted.
                        prefsEditor.putInt("heli_key_"+ads.get(0).packageName,0);
                        prefsEditor.commit();
                    }
                   }

               }
           }else {
               // The packageName argument is used only on this path, where it is sent as
               // "packagename".
               RequestParams params = new RequestParams();
               params.put("packagename", packageName);
               AsyncHttpClient client = new AsyncHttpClient();
               client.post(adUrl, params, new InterAdHandler(this));
           }
    }

    public void requestRandomAd(String packageName){
        // Prefs are reopened here because RandomAdHandler writes through prefsEditor, which would
        // otherwise still be null if loadAds had never run.
        prefs = context.getSharedPreferences("heli_inter_prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        RequestParams params = new RequestParams();
        params.put("packagename", packageName);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(randomAdUrl, params, new RandomAdHandler(this));
    }

    /**
     * Within these classes onAdClicked is called only from the handlers' onStart, with a progress
     * string, and not from openMarket.
     */
    public interface AdCallback {
        void onAdsLoaded(ArrayList<AdItem> adItems);

        void onAdLoadFailed(String message);

        void onAdClicked(String clickUrl);
    }
}
