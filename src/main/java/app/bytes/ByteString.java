/*
 * Keeps one byte array as a value object that reads bytes, copies ranges, compares ranges and
 * contents, hashes lazily and appends itself to a Buffer as a shared segment. equals and the
 * ByteString form of rangeEquals call the other string's rangeEquals, so a subclass can compare
 * with its own storage.
 */
package app.bytes;

import java.util.Arrays;

/**
 * An immutable sequence of bytes held in one array. {@link SegmentedByteString} passes null and
 * overrides every method that reads {@code data}.
 */
public class ByteString {
    final byte[] data;
    /** The cached content hash; zero until computed. */
    transient int hashCode;

    public ByteString(byte[] data) {
        this.data = data;
    }

    // f, g, h, i, j, l and n carry no name that tells what they compute, and nothing calls them:
    // the String ones give toString() and the ByteString ones give this byte string itself.
    public String f() {
        return toString();
    }

    public String g() {
        return toString();
    }

    public ByteString h() {
        return this;
    }

    public ByteString i() {
        return this;
    }

    public ByteString j() {
        return this;
    }

    public ByteString l() {
        return this;
    }

    public String n() {
        return toString();
    }

    /**
     * Returns the bytes from {@code beginIndex} up to {@code endIndex} as a new byte string.
     */
    public ByteString substring(int beginIndex, int endIndex) {
        // The range is copied, so the result shares no array with this one: substring(1, 3) of {5,
        // 6, 7, 8} gives {6, 7}.
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        // A clone is returned so changes made by the caller do not reach data.
        return data.clone();
    }

    /**
     * Appends these bytes to {@code buffer} as one segment that shares this string's array.
     */
    public void write(Buffer buffer) {
        if (data.length == 0) return;
        Segment segment = new Segment(data, 0, data.length, true, false);
        // An empty buffer takes the segment as head, linked to itself as a one-element ring.
        if (buffer.head == null) {
            buffer.head = segment.next = segment.prev = segment;
        } else {
            // head.prev is the tail, so pushing after it appends the segment at the end.
            buffer.head.prev.push(segment);
        }
        buffer.size += data.length;
    }

    /**
     * Returns true if {@code byteCount} bytes from {@code offset} equal those of {@code other}
     * from {@code otherOffset}; false if either range is out of bounds.
     */
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Limits are checked by subtraction, which avoids int overflow: length 4, offset 2,
        // byteCount 3 fails because 2 > 4 - 3.
        return offset >= 0 && offset <= data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Utils.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    @Override
    public String toString() {
        return Arrays.toString(data);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ByteString)) return false;
        ByteString that = (ByteString) o;
        return that.size() == data.length && that.rangeEquals(0, data, 0, data.length);
    }

    @Override
    public int hashCode() {
        // A content hash that is itself zero is recomputed on every call.
        if (hashCode == 0) hashCode = Arrays.hashCode(data);
        return hashCode;
    }
}
