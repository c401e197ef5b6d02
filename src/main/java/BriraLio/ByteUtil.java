package BriraLio;

/**
 * Static byte-array helpers shared across the library. Each member is here because a caller uses it.
 */
final class ByteUtil {
    private ByteUtil() {
    }
}
