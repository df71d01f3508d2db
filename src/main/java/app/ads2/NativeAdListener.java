/*
 * Receives AdManager results for ExitDialog. On a non-empty list it marks the dialog ready, shows
 * the ad layout, loads the first item's image with Picasso and stores that item's package name as
 * the ad id; failures and clicks do nothing.
 */
package app.ads2;

import android.view.View;
import android.widget.LinearLayout;

import app.ads.AdItem;
import app.ads.AdManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NativeAdListener implements AdManager.AdCallback {

    public final ExitDialog dialog;
    public final LinearLayout layout;

    public NativeAdListener(ExitDialog dialog, LinearLayout layout) {
        this.dialog = dialog;
        this.layout = layout;
    }

    @Override
    public void onAdsLoaded(ArrayList<AdItem> adItems) {
        // An empty list leaves the panel hidden and nativeReady false.
        if (!adItems.isEmpty()) {
            ExitDialog.setNativeReady(dialog, true);
            layout.setVisibility(View.VISIBLE);
            Picasso.get().load(adItems.get(0).nativeImageUrl).into(ExitDialog.getNativeImage(dialog), null);
            ExitDialog.setNativeAdId(dialog, adItems.get(0).packageName);
        }
    }
    @Override
    public void onAdLoadFailed(String message) {

    }

    @Override
    public void onAdClicked(String clickUrl) {

    }
}
