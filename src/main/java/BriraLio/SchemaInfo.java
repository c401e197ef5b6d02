package BriraLio;

import java.util.Map;

/**
 * A schema of a catalog. Nothing reads its properties, so they are not kept.
 */
public class SchemaInfo {

	private final String catalog;
	private final String schema;

	public SchemaInfo(String catalog, String schema, Map<String, String> properties) {
		this.catalog = catalog;
		this.schema = schema;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}
}
