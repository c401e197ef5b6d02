/*
 * Fills a new array of the requested length from one SecureRandom that every call shares.
 */
package BriraLio;

import java.security.SecureRandom;

/**
 * Random bytes for keys and IVs.
 */
final class RandomBytes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomBytes() {
    }

    static byte[] generate(int n) {
        // A length of zero gives an empty array; a negative one throws.
        byte[] bytes = new byte[n];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
