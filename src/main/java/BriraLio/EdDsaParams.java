package BriraLio;

/**
 * Parameters of an EdDSA key: the curve's algorithm name, "Ed25519" or "Ed448".
 */
class EdDsaParams {
	private final String id;

	EdDsaParams(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
