package BriraLio;

import java.math.BigInteger;

/**
 * SRP-6a session values (RFC 5054): modulus N, generator g, multiplier k, server public value B,
 * and the password.
 */
public class SrpBase {
	protected BigInteger modulus;
	protected BigInteger secret;
	protected BigInteger serverPublic;
	protected BigInteger generator;
	protected BigInteger multiplier;
	protected BigInteger hashParam;
	protected String password;

	public void setPassword(String password) {
		this.password = password;
	}
}
