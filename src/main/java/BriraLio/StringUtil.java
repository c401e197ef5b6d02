package BriraLio;

/**
 * Static string helpers shared across the library. Each member is here because a caller uses it.
 */
final class StringUtil {
    private StringUtil() {
    }

    // SQL model and parser

    /**
     * Compares ignoring case; two nulls are equal, and null equals no text.
     */
    static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    static String valueOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * Puts args[n] in place of each {n}. Quotes are kept as written, unlike MessageFormat.
     */
    static String format(String pattern, String[] args) {
        for (int i = 0; i < args.length; i++)
            pattern = pattern.replace("{" + i + "}", args[i]);
        return pattern;
    }
}
