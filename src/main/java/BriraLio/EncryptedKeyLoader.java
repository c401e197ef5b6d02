/*
 * Reads four key values in order from a KeyDataReader, each as a non-negative big integer, and
 * then records the source file name. Any failure while reading becomes CodedException 280, and the
 * file name is set only after all four reads succeed.
 */
package BriraLio;

import java.math.BigInteger;

class EncryptedKeyLoader extends KeyBase
{
	public EncryptedKeyLoader(KeyDataReader reader, String file)
	{
		try
		{
			this.privateExponent = new BigInteger(1, reader.readBytes());
			this.prime1 = new BigInteger(1, reader.readBytes());
			this.prime2 = new BigInteger(1, reader.readBytes());
			this.coefficient = new BigInteger(1, reader.readBytes());
		} catch (Exception ex) {
			throw new CodedException(280, "Error decoding key: password was incorrect.");
		}

		setFileName(file);
	}
}
