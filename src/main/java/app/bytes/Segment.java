/*
 * Holds a slice of a byte array between pos and limit, plus the ring links a Buffer walks.
 */
package app.bytes;

/**
 * One piece of a {@link Buffer}: the bytes of {@code data} from {@code pos} up to {@code limit}.
 * The segments of a buffer form a ring linked by {@code next} and {@code prev}.
 */
public final class Segment {
    final byte[] data;
    int pos;
    int limit;
    /** True when another segment or byte string also reads {@code data}. */
    boolean shared;
    Segment next;
    Segment prev;

    Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
    }

    /**
     * Links {@code segment} into the ring right after this one.
     */
    void push(Segment segment) {
        // The new segment is wired before next changes, so it still reaches the old successor; on
        // a one-element ring this yields a ring of two.
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
    }
}
