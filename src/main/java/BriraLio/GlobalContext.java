package BriraLio;

/**
 * What a table reader starts from: the connection and the data source that prepared the request,
 * with its query builder, client and columns.
 */
public class GlobalContext {

	final ProviderConnection connection;
	final AsanaTaskSource source;

	GlobalContext(ProviderConnection connection, AsanaTaskSource source) {
		this.connection = connection;
		this.source = source;
	}
}
