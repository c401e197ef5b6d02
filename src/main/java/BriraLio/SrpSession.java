/*
 * Builds the session from two key readers, read in a fixed order, with each value taken as a
 * non-negative BigInteger. Any read failure becomes CodedException 280, and the password is set
 * only afterwards.
 */
package BriraLio;

import java.math.BigInteger;

class SrpSession extends SrpBase {

	public SrpSession(KeyDataReader srpInfo, KeyDataReader srpB, String password) {
		try {
			modulus      = new BigInteger(1, srpInfo.readBytes());
			secret       = new BigInteger(1, srpInfo.readBytes());
			serverPublic = new BigInteger(1, srpB.readBytes());
			generator    = new BigInteger(1, srpB.readBytes());
			multiplier   = new BigInteger(1, srpB.readBytes());
			hashParam    = new BigInteger(1, srpB.readBytes());
		} catch (Exception e) {
			throw new CodedException(280, "Error decoding key: password was incorrect."); //$NON-NLS-1$
		}

		setPassword(password);
	}
}
