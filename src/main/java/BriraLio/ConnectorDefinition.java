package BriraLio;

/**
 * A registered connector. It has one description, whatever name it is asked for under.
 */
public class ConnectorDefinition {

	private final ConnectorInfo info;

	public ConnectorDefinition(ConnectorInfo info) {
		this.info = info;
	}

	public ConnectorInfo getInfo(String name) {
		return info;
	}
}
