/*
 * A Runnable that reads the activity's interstitial and loading dialog through exoplayer's static
 * accessors, showing the first and then closing the second.
 */
package app.listeners;

import videoplayer.maxplayer.hdmaxplayer.exoplayer;

/**
 * Shows the loaded interstitial and dismisses the "Showing Ad" dialog, if any.
 */
public class ExitAdRunnable implements Runnable {
    public final exoplayer activity;

    public ExitAdRunnable(final exoplayer activity) {
        this.activity = activity;
    }


    @Override
    public void run() {

                // The interstitial must already be set when this runs, because show is called on
                // it directly.
                exoplayer.getInterstitialAd(activity).show();

                    // The dialog may be null and is then skipped.
                    if (exoplayer.getLoadingDialog(activity) != null) {
                        exoplayer.getLoadingDialog(activity).dismiss();

            }

    }

}
