package BriraLio;

/**
 * Looks up a variable by name, scope and connection.
 */
class SystemVariableFunction extends ScalarFunction 
{
  public static final String FUNCTION_NAME = "MYSQL_SYSTEM_VARIABLE";
	
  public SystemVariableFunction(QueryEngine locale)
  {
    super(locale, FUNCTION_NAME, 12, 3, 3);
  }
	
  @Override
  public Object evaluate(Object[] values)
    throws Exception 
  {
    // Parse passed values
    String connectionName = (String) values[2];
    String scope = (String) values[1];
    String variable = (String) values[0];
    Object ret = null;
    
    // Get the connection context
    ConnectionContext context = (ConnectionContext)this.engine.getConnectionContext(connectionName);
    VariableMap successfulVariables = null;
			
    // Select the correct list of variables based on the specified scope
    if (StringUtil.textEquals("GLOBAL", scope))
      successfulVariables = context.getVariables().globalVariables;
    else
      successfulVariables = context.getVariables().sessionVariables;	
		
    return successfulVariables.get(variable);
  }
}
