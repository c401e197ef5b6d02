package BriraLio;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A provider's connection properties: the table of their definitions, and the reading of a
 * connection string against it. Each definition is 12 strings: name, display name, type (String,
 * boolean or int), default, allowed values (a comma list, or "" for any), description, required,
 * category, two flags, sensitive, and space-separated hints.
 */
abstract class ConnectionPropertiesBase {

	/**
	 * The strings in one definition.
	 */
	static final int DEFINITION_SIZE = 12;

	/**
	 * Whether a connection string's first part, e.g. "jdbc" in "jdbc:asana:...", is the scheme the
	 * provider accepts.
	 */
	protected abstract boolean isJdbcScheme(String scheme);

	protected abstract String[] getPropertyDefinitions();

	/**
	 * Reads "Name=Value;..." into the values by each property's own name, with the default of
	 * every property the string does not set. A prefix such as "jdbc:asana:" is skipped when its
	 * scheme is accepted. Names ignore case; an unknown name, or a value that is not of the
	 * property's type or allowed values, is refused with the name in the message.
	 */
	Map<String, String> parse(String connectionString) throws MetadataException {
		String[] definitions = getPropertyDefinitions();
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (int i = 0; i < definitions.length; i += DEFINITION_SIZE) {
			if (!definitions[i + 3].isEmpty()) {
				values.put(definitions[i], definitions[i + 3]);
			}
		}
		int colon = connectionString.indexOf(':');
		if (colon > 0 && isJdbcScheme(connectionString.substring(0, colon))) {
			connectionString = connectionString.substring(connectionString.indexOf(':', colon + 1) + 1);
		}
		for (Map.Entry<String, String> entry : split(connectionString).entrySet()) {
			int at = indexOf(entry.getKey());
			if (at < 0) {
				throw new MetadataException("", "Unknown connection property: " + entry.getKey() + ".");
			}
			if (!isValid(definitions, at, entry.getValue())) {
				throw new MetadataException("", "Invalid value for the connection property " + definitions[at] + ": " + entry.getValue() + ".");
			}
			values.put(definitions[at], entry.getValue());
		}
		return values;
	}

	/**
	 * The position of the named property's definition, ignoring case, or -1.
	 */
	int indexOf(String name) {
		String[] definitions = getPropertyDefinitions();
		for (int i = 0; i < definitions.length; i += DEFINITION_SIZE) {
			if (definitions[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The Name=Value pairs of a connection string, in order and trimmed, with no check of the
	 * names. The first = ends a name, so a value may hold more.
	 */
	static Map<String, String> split(String connectionString) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String pair : connectionString.split(";")) {
			int equals = pair.indexOf('=');
			if (!pair.trim().isEmpty()) {
				values.put((equals < 0 ? pair : pair.substring(0, equals)).trim(), equals < 0 ? "" : pair.substring(equals + 1).trim());
			}
		}
		return values;
	}

	private static boolean isValid(String[] definitions, int at, String value) {
		String type = definitions[at + 2];
		if (type.equalsIgnoreCase("boolean")) {
			return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
		}
		if (type.equalsIgnoreCase("int")) {
			try {
				Integer.parseInt(value);
			}
			catch (NumberFormatException e) {
				return false;
			}
		}
		if (definitions[at + 4].isEmpty()) {
			return true;
		}
		for (String allowed : definitions[at + 4].split(",")) {
			if (allowed.equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}
}
