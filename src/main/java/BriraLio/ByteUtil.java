package BriraLio;

/**
 * Static byte-array helpers shared across the library. Each member is here because a caller uses it.
 */
final class ByteUtil {
    private ByteUtil() {
    }

    /**
     * True for null or a zero-length array.
     */
    static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * Standard base64 (RFC 4648, with padding).
     */
    static String encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
