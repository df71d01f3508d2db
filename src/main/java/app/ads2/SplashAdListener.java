/*
 * Drives the splash screen's interstitial. The ad is shown as soon as it loads, and MainActivity
 * opens when the ad closes or fails to load; other ad events are ignored.
 */
package app.ads2;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import videoplayer.maxplayer.MAX_SplashScreen;
import videoplayer.maxplayer.hdmaxplayer.MainActivity;

public class SplashAdListener extends AdListener {
    public final MAX_SplashScreen screen;

    public SplashAdListener(MAX_SplashScreen screen) {
        this.screen = screen;
    }

    /**
     * Both onAdFailedToLoad and onAdClosed open MainActivity without animation and finish the splash, so it is left
     * whichever one fires.
     */
    @Override
    public void onAdFailedToLoad(int code) {
        Intent intent = new Intent(screen, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        screen.startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return to it.
        screen.finish();
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLoaded() {
        // Shows the splash screen's interstitial at once, so MainActivity opens only later, from
        // onAdClosed.
        MAX_SplashScreen.getInterstitialAd(screen).show();
    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(screen, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        screen.startActivity(intent);
        screen.finish();
    }
}
