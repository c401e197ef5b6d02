package BriraLio;

/**
 * A provider in a chain that runs commands and describes its tables. A link may hand what it does
 * not serve to its parent.
 */
public interface ProviderLink {

	/**
	 * Runs the command. flags are StatementFlags bits; cursors pass their fetch mode in the same
	 * place.
	 */
	ResultSet2 execute(Command command, ParameterCollection parameters, int flags) throws Exception;

	ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception;

	/**
	 * The next link of the chain, or null at its end.
	 */
	ProviderLink getParent() throws Exception;
}
