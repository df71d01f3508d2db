/*
 * Static byte-range helpers: one throws on an offset and count outside a size, and one compares
 * two array ranges byte by byte.
 */
package app.bytes;

final class Utils {
    private Utils() {
    }

    /**
     * Throws if {@code byteCount} bytes from {@code offset} do not lie within {@code size} bytes.
     */
    static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // byteCount is compared with size - offset to avoid overflow: size 10, offset 8, byteCount
        // 3 throws because 3 > 2.
        if (offset < 0 || byteCount < 0 || offset > size || byteCount > size - offset) {
            throw new ArrayIndexOutOfBoundsException(
                    "size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Returns true if {@code byteCount} bytes of {@code a} from {@code aOffset} equal those of
     * {@code b} from {@code bOffset}. The caller checks the ranges.
     */
    static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[aOffset + i] != b[bOffset + i]) return false;
        }
        return true;
    }
}
