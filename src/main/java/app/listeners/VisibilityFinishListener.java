/*
 * Closes the player activity when the control view reports a visibility change with the flag set.
 */
package app.listeners;

import android.view.View;

import videoplayer.maxplayer.exoplayerview.ui.ExoVideoPlaybackControlView;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;

public class VisibilityFinishListener implements ExoVideoPlaybackControlView.VisibilityListener {
    public final exoplayer activity;

    public VisibilityFinishListener(final exoplayer activity) {
        this.activity = activity;
    }

    @Override
    public boolean onVisibilityChanged(View view, boolean isPortrait) {
        // Both paths return false: a true flag finishes the activity and is reset before the
        // return.
        if(isPortrait) {
            activity.finish ( );
            isPortrait = false;
        }
        return isPortrait;
    }
}
