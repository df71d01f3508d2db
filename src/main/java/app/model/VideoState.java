package app.model;

public class VideoState {
    public int cursor;

    public short flags;

    public boolean pinned;

    public short mode;

    public int[] slots;

    /**
     * flags and mode start at -1. slots holds five ints, all zero.
     */
    public VideoState() {
        this.slots = new int[5];
        this.flags = (short) -1;
        this.pinned = false;
        this.mode = (short) -1;
    }
}
