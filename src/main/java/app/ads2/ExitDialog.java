/*
 * Shows a yes/no exit confirmation with an optional native ad panel. onCreate wires both buttons
 * to onClick, hides the ad layout and starts an AdManager load. NativeAdListener later fills
 * nativeImage, nativeAdId and nativeReady, and AdImageClickListener reads them to open the market.
 * Yes finishes the host activity, and every click dismisses the dialog.
 */
package app.ads2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ads.AdManager;

import videoplayer.maxplayer.hdmaxplayer.R;

public class ExitDialog extends Dialog implements View.OnClickListener{

    public Activity activity;
    public Button yesButton, noButton;

    public ImageView nativeImage;
    public String nativeAdId;
    /**
     * Stays false until NativeAdListener receives a non-empty ad list, so taps on the image do
     * nothing before then.
     */
    public boolean nativeReady;
    public AdManager adManager;
    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public static boolean isNativeReady(ExitDialog dialog) {
        return dialog.nativeReady;
    }

    public static ImageView getNativeImage(ExitDialog dialog) {
        return dialog.nativeImage;
    }

    public static String getNativeAdId(ExitDialog dialog) {
        return dialog.nativeAdId;
    }

    /**
     * Returns the value it stored, so the call can be used as an expression.
     */
    public static boolean setNativeReady(ExitDialog dialog, boolean nativeReady) {
        dialog.nativeReady = nativeReady;
        return nativeReady;
    }

    public static String setNativeAdId(ExitDialog dialog, String nativeAdId) {
        dialog.nativeAdId = nativeAdId;
        return nativeAdId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no:
                dismiss();
                break;
            case R.id.btn_yes:
                activity.finish();
                break;
            default:
                break;
        }
        // Runs after every branch, so Yes also dismisses the dialog while finishing the activity;
        // for No it repeats the earlier dismiss.
        dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        nativeImage = findViewById(R.id.heli_native);
        LinearLayout layout = findViewById(R.id.nativad_hels);
        // Kept hidden until an ad arrives, so an empty or failed load shows no blank panel.
        layout.setVisibility(View.GONE);
        // An exception while setting up ads is caught and ignored, and the buttons wired above
        // keep working.
        try {
            adManager = new AdManager(activity);
            adManager.callback = new NativeAdListener(this, layout);
            adManager.loadAds(activity, "videoplayer.maxplayer.hdmaxplayer");
            nativeImage.setOnClickListener(new AdImageClickListener(this));
        }catch (Exception e){}
    }

}
