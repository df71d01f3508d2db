/*
 * Builds a SegmentedByteString over a hand-linked three-segment Buffer and checks that it reads,
 * compares, hashes, equals and writes exactly like a flat ByteString holding the same ten bytes.
 * threeSegments builds a fresh buffer for every call, so no test sees another's segments.
 */
package app.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SegmentedByteStringTest {
    /**
     * The ten bytes the segmented string must expose; 0x80 is a negative byte, so comparisons and
     * hashing are also checked on a sign-bit value.
     */
    private static final byte[] EXPECTED = {1, 2, 3, 4, 5, 6, 7, (byte) 0x80, 9, 10};

    /** Three segments holding 1..3, 4..7 and 0x80, then 9..11; the string takes the first 10. */
    private static SegmentedByteString threeSegments() {
        Buffer buffer = new Buffer();
        // The 99 bytes lie outside each segment's readable window, so any 99 in a result would
        // mean a segment's start or end index was ignored.
        Segment a = new Segment(new byte[]{99, 1, 2, 3}, 1, 4, false, true);
        Segment b = new Segment(new byte[]{99, 99, 4, 5, 6, 7, (byte) 0x80, 99}, 2, 7, false, true);
        Segment c = new Segment(new byte[]{9, 10, 11}, 0, 3, false, true);
        // A lone segment linked to itself in both directions forms the circular list; each push
        // then links the new segment after the one it is called on, giving the order a, b, c.
        buffer.head = a.next = a.prev = a;
        a.push(b);
        b.push(c);
        // The buffer holds 3 + 5 + 3 = 11 readable bytes, but the string covers only 10, so byte
        // 11 lies past its end.
        buffer.size = 11;
        return new SegmentedByteString(buffer, 10);
    }

    @Test
    public void readsAndComparesAcrossSegments() {
        SegmentedByteString s = threeSegments();

        assertEquals(10, s.size());
        // Index 3 is the first byte of segment b, so the lookup has to cross from a into b.
        assertEquals(4, s.getByte(3));
        assertEquals(10, s.getByte(9));
        assertArrayEquals(EXPECTED, s.toByteArray());
        // Offset 2 spans a's last byte and b's first two, so the comparison has to step across a
        // segment boundary.
        assertTrue(s.rangeEquals(2, new byte[]{3, 4, 5}, 0, 3));
        assertFalse(s.rangeEquals(2, new byte[]{3, 4, 6}, 0, 3));
        // The string's bytes 6..8 are 7, 0x80 and 9, and they are matched against bytes 1..3 of
        // the other ByteString.
        assertTrue(s.rangeEquals(6, new ByteString(new byte[]{0, 7, (byte) 0x80, 9}), 1, 3));
        // Byte 11 sits in the last segment's array but past the string's end.
        assertFalse(s.rangeEquals(8, new byte[]{9, 10, 11}, 0, 3));
        // A negative offset gives false rather than an exception.
        assertFalse(s.rangeEquals(-1, new byte[]{1}, 0, 1));
    }

    @Test
    public void equalsFlatCopyAndWritesSameBytes() {
        SegmentedByteString s = threeSegments();
        // The clone keeps the flat string from sharing the EXPECTED array.
        ByteString flat = new ByteString(EXPECTED.clone());

        assertEquals(flat, s);
        assertEquals(s, flat);
        assertEquals(flat.hashCode(), s.hashCode());
        // Differs only in the last byte, so equality must look at every byte and not stop early.
        assertNotEquals(s, new ByteString(new byte[]{1, 2, 3, 4, 5, 6, 7, (byte) 0x80, 9, 11}));

        Buffer out = new Buffer();
        flat.write(out);
        s.write(out);
        // Both strings wrote their ten bytes into one buffer, 10 + 10 = 20.
        assertEquals(20, out.size);
        byte[] twice = new byte[20];
        System.arraycopy(EXPECTED, 0, twice, 0, 10);
        System.arraycopy(EXPECTED, 0, twice, 10, 10);
        // Wrapping the output buffer in a new segmented string reads back whatever segment layout
        // the two writes produced.
        assertArrayEquals(twice, new SegmentedByteString(out, 20).toByteArray());
    }
}
