package app.listeners;

import app.player.ui.PlaybackSpeedDialog;
import videoplayer.maxplayer.exoplayerview.ui.ExoVideoPlaybackControlView;

/**
 * Keeps the playback control view and applies the speed dialog's chosen values to it.
 */
public class ControllerViewListener implements PlaybackSpeedDialog.ControllerViewCallback {
    public final ExoVideoPlaybackControlView controlView;

    public ControllerViewListener(PlayerControlCallbacks callbacks, ExoVideoPlaybackControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public void onPlaybackParameterChanged(float speed, float pitch, boolean skipSilence) {
        controlView.setPlaybackParameters(speed, pitch, skipSilence);
    }
}
