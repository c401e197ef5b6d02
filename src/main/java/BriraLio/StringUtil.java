package BriraLio;

/**
 * Static string helpers shared across the library. Each member is here because a caller uses it.
 */
final class StringUtil {
    private StringUtil() {
    }

    // MimeMessage's members: text to bytes and back, boundary tokens, paths, splitting.
    // Full type names keep this block free of import lines that parallel blocks also add.

    /**
     * The platform default charset, as TextEncoding's "" is.
     */
    static byte[] toBytes(String text) {
        return text.getBytes();
    }

    static String bytesToString(byte[] data) {
        return new String(data);
    }

    /**
     * Raw encoding: one byte per char (ISO-8859-1), for header and boundary text.
     */
    static byte[] toRawBytes(String text) {
        return text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /**
     * Keeps letters and digits only, which are valid in any MIME token.
     */
    static String toToken(String text) {
        return text.replaceAll("[^A-Za-z0-9]", "");
    }

    /**
     * Drops the first count characters.
     */
    static String skipChars(int count, String text) {
        return text.substring(count);
    }

    static String intToString(int x) {
        return Integer.toString(x);
    }

    /**
     * Removes doubled and trailing separators; "" stays "".
     */
    static String normalizePath(String path) {
        return new java.io.File(path).getPath();
    }

    /**
     * Splits at each occurrence of the literal separator, trimming the pieces when trim is set.
     */
    static String[] split(String text, String separator, boolean trim) {
        String[] pieces = text.split(java.util.regex.Pattern.quote(separator));
        for (int i = 0; trim && i < pieces.length; i++)
            pieces[i] = pieces[i].trim();
        return pieces;
    }
}
