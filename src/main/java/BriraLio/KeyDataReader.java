package BriraLio;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Reads length-prefixed values (a 4-byte big-endian length, then that many bytes) from decrypted
 * key data.
 */
public class KeyDataReader
{
	private final ByteBuffer data;

	public KeyDataReader(byte[] data)
	{
		this.data = ByteBuffer.wrap(data);
	}

	/**
	 * Throws when a length runs past the data, so that garbage from a wrong password is refused.
	 */
	public byte[] readBytes()
	{
		int length = this.data.getInt();
		// Checked before allocating, because a garbage length may ask for up to 2 GB.
		if (length > this.data.remaining())
		{
			throw new BufferUnderflowException();
		}
		byte[] value = new byte[length];
		this.data.get(value);
		return value;
	}
}
