package BriraLio;

import java.math.BigInteger;

/**
 * Private part of an RSA key: d, p, q and the CRT coefficient q^-1 mod p, with the file it came from.
 */
public class KeyBase
{
	protected BigInteger privateExponent;
	protected BigInteger prime1;
	protected BigInteger prime2;
	protected BigInteger coefficient;
	protected String fileName;

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
}
