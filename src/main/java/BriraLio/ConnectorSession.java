package BriraLio;

import java.util.Map;
import java.util.TreeMap;

/**
 * The connectors registered with a manager, by name; names ignore case.
 */
public class ConnectorSession {

	private final Map<String, ConnectorDefinition> connectors = new TreeMap<String, ConnectorDefinition>(String.CASE_INSENSITIVE_ORDER);

	public void register(String name, ConnectorInfo info) {
		connectors.put(name, new ConnectorDefinition(info));
	}

	/**
	 * An unknown name is refused with the name in the message.
	 */
	public Object getConnector(String name) throws MetadataException {
		ConnectorDefinition connector = connectors.get(name);
		if (connector == null) {
			throw new MetadataException("", "No connector is registered as " + name + ".");
		}
		return connector;
	}
}
