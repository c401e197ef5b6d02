package BriraLio;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the context of each named connection.
 */
final class QueryEngine
{
	private final Map<String, ConnectionContext> contexts = new HashMap<String, ConnectionContext>();

	/**
	 * A connection's context is made the first time its name is asked for.
	 */
	ConnectionContext getConnectionContext(String connectionName)
	{
		return contexts.computeIfAbsent(connectionName, name -> new ConnectionContext());
	}
}
