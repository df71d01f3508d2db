/*
 * A plain holder for equalizer state with public mutable fields; the constructor fills in defaults
 * and does nothing else.
 */
package app.model;

/**
 * The equalizer's saved state, stored as JSON under "equalizer" in the "share" preferences. The
 * field names are the stored keys: pinned is the on/off switch, slots the five band levels, cursor
 * the preset position, flags the reverb preset and mode the bass strength.
 */
public class EqualizerSettings {
    public int cursor;

    public short flags;

    public boolean pinned;

    public short mode;

    public int[] slots;

    /**
     * flags and mode start at -1. slots holds five ints, all zero.
     */
    public EqualizerSettings() {
        // Zeroed band levels and pinned false mean a fresh object describes the equalizer switched
        // off.
        this.slots = new int[5];
        this.flags = (short) -1;
        this.pinned = false;
        this.mode = (short) -1;
    }
}
