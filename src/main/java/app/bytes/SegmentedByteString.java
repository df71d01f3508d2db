/*
 * Represents bytes spread across a Buffer's segments without copying them. The constructor records
 * each segment's array and marks it shared, and a directory maps logical positions to those
 * arrays. getByte, size, rangeEquals, write and hashCode read the segments directly, using
 * segmentIndex to binary-search the directory. The single-letter methods, substring and toString
 * first flatten everything through toByteString, which copies into a new array on each call.
 */
package app.bytes;

import java.util.Arrays;

/**
 * 用来处理碎片 {@link ByteString} (以{@link Buffer}的形式构建，并具有孤立的{@link Segment}).
 */
public final class SegmentedByteString extends ByteString {
    public final transient byte[][] segments;
    /**
     * The first half holds each segment's cumulative end offset in this string, and the second
     * half holds its start position inside that segment's array. Example: segments of 3 and 5
     * bytes starting at pos 2 and 0 give {3, 8, 2, 0}.
     */
    public final transient int[] directory;

    public SegmentedByteString(Buffer buffer, int byteCount) {
        super(null); // Defer byte[] allocation to toByteString().

        Utils.checkOffsetAndCount(buffer.size, 0, byteCount);

        // Walk through the buffer to count how many segments we'll need.
        int offset = 0;
        int segmentCount = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos"); // Empty segment.
            }
            offset += s.limit - s.pos;
            segmentCount++;
        }

        // Walk through the buffer again to assign segments and build the directory.
        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];
        offset = 0;
        segmentCount = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            // Keeps a reference to the segment's own array; no bytes are copied.
            segments[segmentCount] = s.data;
            offset += s.limit - s.pos;
            // Clamp the last segment's end to byteCount.
            directory[segmentCount] = offset > byteCount ? byteCount : offset;
            directory[segments.length + segmentCount] = s.pos;
            // Marked shared because this string now refers to the same array as the buffer.
            s.shared = true;
            segmentCount++;
        }
    }

    @Override
    public String f() {
        return toByteString().f();
    }

    @Override
    public String g() {
        return toByteString().g();
    }

    @Override
    public ByteString h() {
        return toByteString().h();
    }

    @Override
    public ByteString i() {
        return toByteString().i();
    }

    @Override
    public ByteString j() {
        return toByteString().j();
    }

    @Override
    public ByteString l() {
        return toByteString().l();
    }

    @Override
    public String n() {
        return toByteString().n();
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return toByteString().substring(beginIndex, endIndex);
    }

    @Override
    public byte getByte(int pos) {
        Utils.checkOffsetAndCount(directory[segments.length - 1], pos, 1);

        // Example with directory {3, 8, 2, 0}: pos 4 falls in segment 1, whose offset is 3 and
        // start is 0, so the byte read is segments[1][4 - 3 + 0], that is segments[1][1].
        int segment = segmentIndex(pos);
        int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
        int segmentPos = directory[segments.length + segment];
        return segments[segment][pos - segmentOffset + segmentPos];
    }

    @Override
    public int size() {
        return directory[segments.length - 1];
    }

    @Override
    public byte[] toByteArray() {
        int[] directory = this.directory;
        byte[][] segments = this.segments;
        byte[] result = new byte[directory[segments.length - 1]];
        int segmentOffset = 0;
        for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
            int segmentPos = directory[segments.length + s];
            int segmentLimit = directory[s];
            // Each segment contributes its cumulative end minus the previous end, copied from its
            // start position.
            System.arraycopy(segments[s], segmentPos, result, segmentOffset, segmentLimit - segmentOffset);
            segmentOffset = segmentLimit;
        }
        return result;
    }

    /**
     * Returns a byte string equivalent to this byte string.
     */
    public final ByteString toByteString() {
        return new ByteString(toByteArray());
    }

    @Override
    public void write(Buffer buffer) {
        int offset = 0;
        int segmentCount = segments.length;
        for (int s = 0; s < segmentCount; s++) {
            int segmentPos = directory[segmentCount + s];
            int segmentLimit = directory[s];
            int byteCount = segmentLimit - offset;
            // Each new segment wraps the same array with share set and owner cleared, and covers
            // only this string's bytes of that array.
            Segment segment = new Segment(segments[s], segmentPos, segmentPos + byteCount,
                    true /* share */, false /* owner */);
            // An empty buffer gets a one-element circular list; otherwise the segment is pushed
            // onto the current tail, head.prev.
            if (buffer.head == null) {
                buffer.head = segment.next = segment.prev = segment;
            } else {
                buffer.head.prev.push(segment);
            }
            offset = segmentLimit;
        }
        // Size grows by the total byte count once, after all segments are linked.
        buffer.size += offset;
    }

    @Override
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Returns false without reading when the range starts below zero or runs past this
        // string's end.
        if (offset < 0 || offset > size() - byteCount) return false;

        // Compares segment by segment, each step limited by the bytes left in the current segment.
        // Example: with directory {3, 8, 2, 0}, offset 2 and byteCount 4 compare 1 byte from
        // segment 0 and then 3 from segment 1.
        for (int s = segmentIndex(offset); byteCount > 0; s++) {
            int s_offset = s == 0 ? 0 : directory[s - 1];
            int segmentOffset = offset - s_offset;
            int segmentSize = Math.min(byteCount, (directory[s] - s_offset) - segmentOffset);
            int segmentPos = directory[segments.length + s];
            if (!other.rangeEquals(otherOffset, segments[s], segmentPos + segmentOffset, segmentSize)) {
                return false;
            }
            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
        }
        return true;
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Also checks the other array's range here, which the ByteString overload leaves to
        // other.rangeEquals.
        if (offset < 0 || offset > size() - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) return false;

        for (int s = segmentIndex(offset); byteCount > 0; s++) {
            int s_offset = s == 0 ? 0 : directory[s - 1];
            int segmentOffset = offset - s_offset;
            int segmentSize = Math.min(byteCount, (directory[s] - s_offset) - segmentOffset);
            int segmentPos = directory[segments.length + s];
            if (!Utils.arrayRangeEquals(segments[s], segmentPos + segmentOffset, other, otherOffset,
                    segmentSize)) return false;
            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
        }
        return true;
    }

    /**
     * Returns the index of the segment that contains the byte at {@code pos}.
     */
    public final int segmentIndex(int pos) {
        // Searching only the end offsets for pos + 1 finds the first segment whose end exceeds
        // pos. With ends {3, 8}, pos 2 searches 3 and hits index 0, while pos 3 searches 4,
        // misses, and ~i gives insertion point 1.
        int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ByteString) {
            ByteString that = (ByteString) o;
            // The size check comes first, and rangeEquals accepts any ByteString, segmented or
            // not.
            return that.size() == this.size()
                    && rangeEquals(0, that, 0, this.size());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Zero marks the hash as not yet computed.
        int result = this.hashCode;
        if (result != 0) return result;

        // Hash over the bytes of every segment, in order; the result is cached.
        result = 1;
        int segmentOffset = 0;
        for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
            byte[] segment = segments[s];
            int segmentPos = directory[segmentCount + s];
            int segmentLimit = directory[s];
            int segmentSize = segmentLimit - segmentOffset;
            for (int i = segmentPos, limit = segmentPos + segmentSize; i < limit; i++) {
                // Uses the same 31-based polynomial as Arrays.hashCode over the whole byte
                // sequence, so the result does not depend on how the bytes are split into
                // segments.
                result = 31 * result + segment[i];
            }
            segmentOffset = segmentLimit;
        }
        this.hashCode = result;
        return result;
    }
}
