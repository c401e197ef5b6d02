package BriraLio;

import java.util.Map;
import java.util.TreeMap;

/**
 * A connection: its property values, and the provider link that serves its tables.
 */
public class Connection {

	/**
	 * Property names ignore case.
	 */
	private final Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private ProviderLink providerLink;

	public Connection(Map<String, String> properties) {
		this.properties.putAll(properties);
	}

	/**
	 * The value, or null when the property is not set.
	 */
	public String getProperty(String name) {
		return properties.get(name);
	}

	/**
	 * The set properties by name.
	 */
	Map<String, String> getProperties() {
		return properties;
	}

	/**
	 * The log file named by the Logfile property, or null when none is set.
	 */
	public String getLogTarget() {
		return getProperty("Logfile");
	}

	public ProviderLink getProviderLink() {
		return providerLink;
	}

	void setProviderLink(ProviderLink providerLink) {
		this.providerLink = providerLink;
	}

	/**
	 * The columns of a table, as the connection's provider link describes them.
	 */
	public ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception {
		return providerLink.getColumns(catalog, schema, table);
	}
}
