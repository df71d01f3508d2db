package app.listeners;

import videoplayer.maxplayer.hdmaxplayer.exoplayer;

/**
 * Refreshes the player's video view and its overlay controller.
 */
public class PlayerProgressRunnable implements Runnable {
    public final exoplayer activity;

    public PlayerProgressRunnable(final exoplayer activity) {
        this.activity = activity;
    }


    @Override
    public void run() {

                exoplayer.getVideoView(activity).refresh();

                    // The overlay controller may be null and is then skipped.
                    if (exoplayer.getOverlayController(activity) != null) {
                        exoplayer.getOverlayController(activity).refresh();

            }

    }

}
