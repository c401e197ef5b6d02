package BriraLio;

import java.nio.charset.StandardCharsets;

/**
 * Text-to-byte conversion. It uses no SecurityConfig state, because SecurityConfig's static block
 * calls it.
 */
final class EncodingUtil
{
	private EncodingUtil()
	{
	}

	static byte[] getBytes(String text)
	{
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
