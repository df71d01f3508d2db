/*
 * Handles a JSON reply for the splash screen: a successful reply's integer "success" field is
 * copied into the screen's successStatus, and a failed request changes nothing.
 */
package app.ads2;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import videoplayer.maxplayer.MAX_SplashScreen;

public class DownloadCountHandler extends JsonHttpResponseHandler {

    public final MAX_SplashScreen screen;

    public DownloadCountHandler(MAX_SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // The reply is turned back into text and parsed again; a missing or non-integer
            // "success" throws JSONException, which is only printed.
            JSONObject json = new JSONObject(String.valueOf(response));
            // Only stores the "success" value; unlike SplashJsonHandler, it never navigates.
            screen.successStatus = json.getInt("success");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure is ignored and successStatus keeps its previous value.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String
            responseString, Throwable throwable) {
    }
}
