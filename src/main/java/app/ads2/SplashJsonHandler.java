/*
 * Handles the splash screen's ad-config JSON request. When "success" is 1, each entry of the
 * "data" array becomes an AdConfig appended to the static MAX_SplashScreen.adConfigs list, and
 * then MAX_SplashScreen.triggerInterstitial takes over. On failure, one AdConfig with every field
 * empty is appended and MainActivity opens directly. Because adConfigs is static, what is added
 * here outlives this handler and the screen.
 */
package app.ads2;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import videoplayer.maxplayer.MAX_SplashScreen;
import videoplayer.maxplayer.hdmaxplayer.MainActivity;

public class SplashJsonHandler extends JsonHttpResponseHandler {

    public final MAX_SplashScreen screen;

    public SplashJsonHandler(MAX_SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String
            responseString, Throwable throwable) {
        // Appends a single config whose fields are all the empty string in place of server values,
        // before leaving the splash.
        AdConfig adConfig = new AdConfig();
        adConfig.checkAd = "";
        adConfig.admobAdTime = "";
        adConfig.fbAdTime= "";
        adConfig.admobAppId = "";
        adConfig.admobBannerId = "";
        adConfig.admobInterId = "";
        adConfig.fbBannerId = "";
        adConfig.fbInterId = "";
        adConfig.fbNativeId = "";
        MAX_SplashScreen.adConfigs.add(adConfig);
        Intent intent = new Intent(screen, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        screen.startActivity(intent);
        screen.finish();
    }

    /** A request that got no text answer (for example no connection) fails the same way. */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // Rebuilds the object from its string form; the copy has the same keys and values as
            // response.
            JSONObject json = new JSONObject(String.valueOf(response));
            // The "success" value is stored in successStatus; only 1 reads the data array, and any
            // other value navigates nowhere from this handler.
            screen.successStatus = json.getInt("success");
            if (screen.successStatus == 1) {
                JSONArray dataArray = json.getJSONArray("data");
                for (int i=0; i < dataArray.length(); i++)
                {
                    JSONObject entry = dataArray.getJSONObject(i);
                    Log.i("ARRAY : ", "" + entry);
                    // getString throws JSONException when a key is absent, which ends the loop;
                    // entries already added stay in adConfigs and triggerInterstitial is skipped.
                    String checkAd = entry.getString("check_ad");
                    String admobAdTime = entry.getString("admob_adtime");
                    String fbAdTime = entry.getString("fb_adtime");
                    String admobAppId = entry.getString("admob_appid");
                    String admobBannerId = entry.getString("admob_bannerid");
                    String admobInterId = entry.getString("admob_interid");
                    String fbBannerId = entry.getString("fb_bannerid");
                    String fbInterId = entry.getString("fb_interid");
                    String fbNativeId = entry.getString("fb_nativid");
                    AdConfig adConfig = new AdConfig();
                    adConfig.checkAd = checkAd;
                    adConfig.admobAdTime = admobAdTime;
                    adConfig.fbAdTime= fbAdTime;
                    adConfig.admobAppId = admobAppId;
                    adConfig.admobBannerId = admobBannerId;
                    adConfig.admobInterId = admobInterId;
                    adConfig.fbBannerId = fbBannerId;
                    adConfig.fbInterId = fbInterId;
                    adConfig.fbNativeId = fbNativeId;
                    // Nothing here clears adConfigs, so a second successful response appends after
                    // the first set.
                    MAX_SplashScreen.adConfigs.add(adConfig);
                }
                // Called once, after every entry is stored, so the interstitial step runs with the
                // full list in place.
                MAX_SplashScreen.triggerInterstitial(screen);
            }
        } catch (JSONException e) {
            // A parse error is only logged, and this handler then starts no activity.
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
    }
}
