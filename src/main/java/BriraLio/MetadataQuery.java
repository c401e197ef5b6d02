package BriraLio;

import java.util.Hashtable;

/**
 * The metadata statement a call answers. Nothing reads the statement or its tables back from it,
 * so they are not kept.
 */
public class MetadataQuery {

	public MetadataQuery(ProviderConnection connection) {
	}

	public void initialize(ParsedQuery query, Hashtable tables) {
	}
}
