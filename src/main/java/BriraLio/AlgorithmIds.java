package BriraLio;

import java.util.Map;

/**
 * Object identifiers of the EdDSA algorithms (RFC 8410).
 */
final class AlgorithmIds {
	private static final Map<String, String> OIDS = Map.of("Ed25519", "1.3.101.112", "Ed448", "1.3.101.113");

	private AlgorithmIds() {
	}

	static String of(String id) {
		return OIDS.get(id);
	}
}
