/*
 * Handles the reply to the click-count POST in openMarket. The constructor keeps nothing from the
 * manager and every callback body is empty, so the reply has no effect.
 */
package app.ads;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ClickCountHandler extends JsonHttpResponseHandler{

	public ClickCountHandler(AdManager manager) {
	}
	@Override
	public void onStart() {
	}
	
	@Override
	public void onFinish() {
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		
	}

}
