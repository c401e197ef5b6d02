/*
 * Holds raw EdDSA public key bytes with their parameters and encodes them as a public key info
 * structure whose algorithm id comes from the parameters. Equality and hash code depend only on
 * the key bytes.
 */
package BriraLio;

import java.security.PublicKey;

class EdDsaPublicKey implements PublicKey {
	private byte[] keyBytes;
	private EdDsaParams params;

	public EdDsaPublicKey(byte[] key, EdDsaParams params) {
		this.params = params;
		this.keyBytes = key;
	}

	public int getKeyLength() {
		return keyBytes == null ? 0 : keyBytes.length;
	}

	public byte[] getEncoded() {
		PublicKeyInfo encoder = new PublicKeyInfo();
		// params must be non-null here, because its id selects the algorithm identifier.
		encoder.algorithm = AlgorithmIds.of(params.getId());
		encoder.publicKey = keyBytes;
		return encoder.getEncoded();
	}

	public EdDsaParams getParameters() {
		return params;
	}

	public byte[] getKeyBytes() {
		return keyBytes;
	}

	public String getAlgorithm() {
		return "EdDSA";
	}

	public String getFormat() {
		return "";
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EdDsaPublicKey)) {
			return false;
		}
		EdDsaPublicKey otherKey = (EdDsaPublicKey) other;
		return ByteArrays.areEqual(getKeyBytes(), otherKey.getKeyBytes());
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(keyBytes);
	}
}
