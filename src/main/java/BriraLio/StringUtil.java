package BriraLio;

/**
 * Static string helpers shared across the library. Each member is here because a caller uses it.
 */
final class StringUtil {
    private StringUtil() {
    }
}
