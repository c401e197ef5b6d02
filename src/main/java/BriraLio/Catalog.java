package BriraLio;

import java.util.Map;

/**
 * A catalog by name, with its properties; the properties may be null.
 */
public class Catalog {

	private final String name;
	private final Map<String, String> properties;

	public Catalog(String name, Map<String, String> properties) {
		this.name = name;
		this.properties = properties;
	}

	public String getName() {
		return name;
	}

	/**
	 * The property's value, or null.
	 */
	public String getProperty(String name) {
		return properties == null ? null : properties.get(name);
	}
}
