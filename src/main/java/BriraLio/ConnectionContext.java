package BriraLio;

/**
 * The state of one connection: its GLOBAL and SESSION variables.
 */
final class ConnectionContext
{
	/**
	 * The two variable scopes of a connection.
	 */
	static final class Variables
	{
		public final VariableMap globalVariables = new VariableMap();
		public final VariableMap sessionVariables = new VariableMap();
	}

	private final Variables variables = new Variables();

	Variables getVariables()
	{
		return variables;
	}
}
