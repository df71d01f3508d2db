package app.listeners;

import app.player.ui.PlaybackSpeedDialog;
import videoplayer.maxplayer.exoplayerview.ui.ExoVideoPlaybackControlView;

/**
 * Keeps the playback control view and declares no methods of its own.
 */
public class ControllerViewListener implements PlaybackSpeedDialog.ControllerViewCallback {
    public final ExoVideoPlaybackControlView controlView;

    public ControllerViewListener(PlayerControlCallbacks callbacks, ExoVideoPlaybackControlView controlView) {
        this.controlView = controlView;
    }
}
