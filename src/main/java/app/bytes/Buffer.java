package app.bytes;

/**
 * A sequence of bytes held in a ring of {@link Segment}s, starting at {@code head}.
 */
public final class Buffer {
    /** The first segment, or null when the buffer is empty. */
    Segment head;
    /** The number of bytes in all segments. */
    long size;
}
