/*
 * Holds one stored procedure's catalog, schema, name, remarks and type as fixed values;
 * ProcedureCollection reads the schema, name and type through the getters when a LIKE filter
 * narrows its listing.
 */
package BriraLio;

/**
 * A stored procedure: an operation a schema document describes.
 */
public class ProcedureInfo {

	private final String catalog;
	private final String schema;
	private final String name;
	private final String remarks;
	/**
	 * The value a ProcedureType filter matches.
	 */
	private final String type;

	public ProcedureInfo(String catalog, String schema, String name, String remarks, String type) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
		this.remarks = remarks;
		this.type = type;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getType() {
		return type;
	}
}
