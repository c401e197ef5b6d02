package BriraLio;

import java.util.Map;

/**
 * What the Asana provider says about itself: its connection properties, product details and SQL
 * capabilities.
 */
final class ProviderInfo {

	/**
	 * The names in the default paths of the connection properties. Version, NodeId, HelpURL,
	 * License, Environment and the data sync details have no source and read as null.
	 */
	private static final Map<String, String> PROPERTIES = Map.of("Product", "Asana Data Provider", "Datasource", "Asana");

	private ProviderInfo() {
	}

	/**
	 * A new table on each call, which its caller may fill with one connection's values.
	 */
	static ConnectionProperties getProperties() {
		return new ConnectionProperties(AsanaConnectionProperties.instance.getPropertyDefinitions());
	}

	/**
	 * Location is the default of the Location connection property: where the schema files are.
	 */
	static String getProperty(String name) {
		if (StringUtil.textEquals(name, "Location")) {
			ConnectionPropertiesBase properties = AsanaConnectionProperties.instance;
			return properties.getPropertyDefinitions()[properties.indexOf("Location") + 3];
		}
		return PROPERTIES.get(name);
	}

	/**
	 * The clauses ParsedQuery reads.
	 */
	static String getSqlCapability() {
		return "SELECT, FROM, WHERE, GROUP BY, HAVING, ORDER BY";
	}

	/**
	 * The operators ParsedQuery reads in a condition.
	 */
	static String[] getSupportedOperators() {
		return new String[] { "=", "<>", "<", ">", "<=", ">=", "LIKE", "IN", "IS NULL", "IS NOT NULL", "AND", "OR", "NOT" };
	}
}
