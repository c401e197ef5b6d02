package BriraLio;

/**
 * Holds the session the connectors are registered in.
 */
public class ConnectorManager {

	private final ConnectorSession session = new ConnectorSession();

	public Object getSession() {
		return session;
	}
}
