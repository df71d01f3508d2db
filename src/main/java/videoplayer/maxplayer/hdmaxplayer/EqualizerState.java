package videoplayer.maxplayer.hdmaxplayer;

import app.model.VideoState;

/**
 * Copies the equalizer values held on MainActivity into MainActivity.videoState, the object that
 * is saved as JSON and read back by MainActivity.onCreate.
 */
public class EqualizerState {
    public static void update() {
        VideoState state = MainActivity.videoState;
        state.pinned = MainActivity.videoPinned;
        state.slots = MainActivity.savedSlots;
        state.cursor = MainActivity.savedCursor;
        state.flags = MainActivity.savedFlags;
        state.mode = MainActivity.videoMode;
    }
}
