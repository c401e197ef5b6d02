package BriraLio;

/**
 * Static string helpers shared across the library.
 */
final class StringUtil {
    private StringUtil() {
    }

    /**
     * True for null or "".
     */
    static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Gives "" for null, so callers can search the result at once.
     */
    static String nullToEmpty(String value) {
        return (value == null) ? "" : value;
    }

    /**
     * Compares names in any letter case; null equals only null.
     */
    static boolean textEquals(String a, String b) {
        return (a == null) ? (b == null) : a.equalsIgnoreCase(b);
    }

    /**
     * Replaces the characters that HTML gives a meaning, and spaces with &amp;nbsp; when asked.
     */
    static String htmlEncode(String value, boolean encodeSpaces) {
        StringBuilder result = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '&': result.append("&amp;"); break;
            case '<': result.append("&lt;"); break;
            case '>': result.append("&gt;"); break;
            case '"': result.append("&quot;"); break;
            case '\'': result.append("&#39;"); break;
            case ' ': result.append(encodeSpaces ? "&nbsp;" : " "); break;
            default: result.append(c);
            }
        }
        return result.toString();
    }

    static String valueOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * Puts args[n] in place of each {n}, and "null" for a null one. Quotes are kept as written,
     * unlike MessageFormat.
     */
    static String format(String pattern, String[] args) {
        for (int i = 0; i < args.length; i++)
            pattern = pattern.replace("{" + i + "}", String.valueOf(args[i]));
        return pattern;
    }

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

    /**
     * Reads true/false and yes/no in any letter case; anything else, null or "" gives the default.
     */
    static boolean toBoolean(String value, boolean defaultValue) {
        if ("true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value))
            return true;
        if ("false".equalsIgnoreCase(value) || "no".equalsIgnoreCase(value))
            return false;
        return defaultValue;
    }

    /**
     * The default for null or ""; text that is not a number is refused.
     */
    static int parseInt(String value, int defaultValue) throws MetadataException {
        if (isEmpty(value))
            return defaultValue;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new MetadataException("", "Not a number: " + value, e);
        }
    }

    static boolean containsIgnoreCase(String text, String part) {
        return text.toLowerCase().contains(part.toLowerCase());
    }

    /**
     * True when the text holds a % or _ wildcard that no backslash escapes. The builder, when
     * given, is cleared and gets the text with its escapes removed; null text gives false.
     */
    static boolean isLikePattern(String text, StringBuilder unescaped) {
        if (unescaped != null)
            unescaped.setLength(0);
        boolean pattern = false;
        for (int i = 0; text != null && i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length())
                c = text.charAt(++i);
            else if (c == '%' || c == '_')
                pattern = true;
            if (unescaped != null)
                unescaped.append(c);
        }
        return pattern;
    }

    /**
     * Puts the escape before each listed character, except the wildcards % and _: they keep
     * their meaning, so that the result is a pattern exactly when the value is one.
     */
    static String escapeLike(String value, char[] characters, char escape) {
        StringBuilder escaped = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c != '%' && c != '_' && new String(characters).indexOf(c) >= 0)
                escaped.append(escape);
            escaped.append(c);
        }
        return escaped.toString();
    }

    /**
     * A LIKE pattern as a regular expression that ignores case: % is any text, _ one character.
     */
    static java.util.regex.Pattern toLikePattern(String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray())
            regex.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
        return java.util.regex.Pattern.compile(regex.toString(), java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL);
    }

    /**
     * The exception's message, or its class name when it has none.
     */
    static String messageOf(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }

    static java.util.List<String> asList(String[] values) {
        return java.util.Arrays.asList(values);
    }

    /**
     * The position of the value in the array, or -1.
     */
    static int indexOf(String[] values, String value) {
        return java.util.Arrays.asList(values).indexOf(value);
    }

    /**
     * The default for null or "".
     */
    static String defaultIfEmpty(String value, String defaultValue) {
        return isEmpty(value) ? defaultValue : value;
    }

    /**
     * The default for null or text that is not a number.
     */
    static int toInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
