/*
 * Answers every control visibility change with false and does nothing else. The player activity
 * passed in is not kept.
 */
package app.listeners;

import android.view.View;

import videoplayer.maxplayer.exoplayerview.ui.ExoVideoPlaybackControlView;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;

public class NoOpVisibilityListener implements ExoVideoPlaybackControlView.VisibilityListener {
    public NoOpVisibilityListener ( final exoplayer activity ) {
    }

    @Override
    public boolean onVisibilityChanged ( final View view , final boolean controlLocked ) {
        return false;
    }
}
