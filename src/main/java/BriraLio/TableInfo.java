package BriraLio;

import java.util.Map;

/**
 * A table or view by catalog, schema and name, with its type (TABLE or VIEW), description and
 * properties such as IsUpdateable.
 */
public class TableInfo {

	private final String catalog;
	private final String schema;
	private final String tableName;
	private final String tableType;
	private final String description;
	private final Map<String, String> properties;

	public TableInfo(String catalog, String schema, String tableName, String tableType, String description,
			Map<String, String> properties) {
		this.catalog = catalog;
		this.schema = schema;
		this.tableName = tableName;
		this.tableType = tableType;
		this.description = description;
		this.properties = properties;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getTableName() {
		return tableName;
	}

	public String getTableType() {
		return tableType;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The property's value, or null.
	 */
	public String getProperty(String name) {
		return properties.get(name);
	}
}
