package app.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import videoplayer.maxplayer.hdmaxplayer.exoplayer;

/**
 * Listens to the player's exit interstitial. Closing the ad ends the exit that showed it; the
 * other callbacks have no effect.
 */
public class PlayerAdListener implements InterstitialAdListener {
    public final exoplayer activity;

    public PlayerAdListener(final exoplayer activity) {
        this.activity = activity;
    }


    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        
        
    }

    @Override
    public void onAdClicked(Ad ad) {
        
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        
    }

    // The ad is shown only on the way out of the player, so closing it closes the player.
    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.finish();
    }
}
