package BriraLio;

import java.util.Arrays;

/**
 * Byte-array comparison for the key classes.
 */
final class ByteArrays {
	private ByteArrays() {
	}

	/**
	 * Null-safe: two nulls are equal.
	 */
	static boolean areEqual(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}
}
