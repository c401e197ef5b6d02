package BriraLio;

/**
 * The context a statement runs in: its connection, and the last query pushed to a provider.
 */
public class CursorContext {

	private final Connection connection;
	private String lastQuery;

	public CursorContext(Connection connection) {
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}

	/**
	 * The link single queries of a left semi join run on: the connection's own.
	 */
	public ProviderLink getSecondaryLink() {
		return connection.getProviderLink();
	}

	public void setLastQuery(String sql) {
		lastQuery = sql;
	}

	public String getLastQuery() {
		return lastQuery;
	}

	/**
	 * The rows of a SELECT, read through the connection's provider link. The last argument is
	 * taken for the callers' layout; every caller passes null.
	 */
	public ResultSet2 executeSubQuery(SelectStatement select, ParameterCollection parameters, int fetchMode,
			Connection connection, Object unused) throws Exception {
		return new QueryPlanner(this, connection, select, parameters, fetchMode).run();
	}
}
