package videoplayer.maxplayer.hdmaxplayer;

import app.model.EqualizerSettings;

/**
 * Copies the equalizer values held on MainActivity into MainActivity.equalizerSettings, the object
 * that is saved as JSON and read back by MainActivity.onCreate.
 */
public class EqualizerState {
    /**
     * Maps each MainActivity field to a differently named settings field, so it must run after
     * those values change and before the settings are saved.
     */
    public static void update() {
        EqualizerSettings state = MainActivity.equalizerSettings;
        state.pinned = MainActivity.equalizerEnabled;
        state.slots = MainActivity.bandLevels;
        state.cursor = MainActivity.presetPosition;
        state.flags = MainActivity.reverbPreset;
        state.mode = MainActivity.bassStrength;
    }
}
