package BriraLio;

/**
 * Static byte-array helpers shared across the library.
 */
final class ByteUtil {
    private ByteUtil() {
    }

    /**
     * Copies count bytes starting at s; count is a length, not an end index.
     */
    static byte[] copyBytes(byte[] data, int s, int count) {
        return java.util.Arrays.copyOfRange(data, s, s + count);
    }

    static byte[] toBytes(String text, String charset) {
        return text.getBytes(charsetOf(charset));
    }

    static String decodeBytes(byte[] data, int off, int len, String charset) {
        return new String(data, off, len, charsetOf(charset));
    }

    /**
     * Raw decoding: one char per byte (ISO-8859-1), so no charset can alter or reject the bytes.
     */
    static String bytesToString(byte[] data, int off, int len) {
        return new String(data, off, len, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    static byte[] intToBytes(int x) {
        return java.nio.ByteBuffer.allocate(4).putInt(x).array();
    }

    /**
     * The low nBytes bytes of x, most significant first.
     */
    static byte[] longToBytes(long x, int nBytes) {
        return copyBytes(java.nio.ByteBuffer.allocate(8).putLong(x).array(), 8 - nBytes, nBytes);
    }

    /**
     * A null or empty name means the platform default, as TextEncoding's "" does.
     */
    private static java.nio.charset.Charset charsetOf(String name) {
        return (name == null || name.isEmpty()) ? java.nio.charset.Charset.defaultCharset() : java.nio.charset.Charset.forName(name);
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
