package app.listeners;

import videoplayer.maxplayer.hdmaxplayer.exoplayer;

/**
 * Shows the loaded interstitial ad and dismisses the progress dialog, if any.
 */
public class AdRunnable implements Runnable {
    public final PlayerControlCallbacks callbacks;

    public AdRunnable(PlayerControlCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        // Runs after the delay posted in onBackClick. The progress dialog may be null, so it is
        // closed only when set.
        exoplayer.getInterstitialAd(callbacks.player).show();
        if (exoplayer.getLoadingDialog(callbacks.player) != null) {
            exoplayer.getLoadingDialog(callbacks.player).dismiss();
        }
    }
}
