package BriraLio;

/**
 * SEC1 uncompressed point encoding: 04 || X || Y, each coordinate len bytes.
 */
final class EcPointEncoder {
    private EcPointEncoder() {
    }

    /**
     * x and y come from BigInteger.toByteArray, so they may carry a leading zero byte or be short.
     */
    static byte[] encode(byte[] x, byte[] y, int len) {
        byte[] point = new byte[1 + 2 * len];
        point[0] = 4;
        place(x, point, 1, len);
        place(y, point, 1 + len, len);
        return point;
    }

    // Right-aligns the last (at most len) bytes of the coordinate in point[off, off + len).
    private static void place(byte[] coordinate, byte[] point, int off, int len) {
        int n = Math.min(coordinate.length, len);
        System.arraycopy(coordinate, coordinate.length - n, point, off + len - n, n);
    }
}
