/*
 * Binds a native ad into the settings screen once it finishes loading. The other ad callbacks do
 * nothing.
 */
package app.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import videoplayer.maxplayer.hdmaxplayer.SettingsActivity;

public class SettingsAdListener implements NativeAdListener {
    public final SettingsActivity activity;

    public SettingsAdListener(SettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAdLoaded(Ad ad) {
        // Binding happens only when the activity holds a native ad and it is the very object that
        // loaded. A null or replaced ad returns early, so a late callback for an older ad binds
        // nothing.
        if (SettingsActivity.getNativeAd ( activity ) != null) {

            if (SettingsActivity.getNativeAd ( activity ) != ad) {
                return;
            }
        }else{
            return;
        }
        SettingsActivity.bindNativeAd ( activity , SettingsActivity.getNativeAd ( activity ));
    }

    @Override
    public void onError(Ad ad, AdError adError) {


    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {}

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
    
}
