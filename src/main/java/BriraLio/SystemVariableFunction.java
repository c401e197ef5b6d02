package BriraLio;

import java.sql.Types;

/**
 * Looks up a variable by name, scope and connection.
 */
class SystemVariableFunction extends ScalarFunction 
{
  public static final String FUNCTION_NAME = "MYSQL_SYSTEM_VARIABLE";
	
  public SystemVariableFunction(QueryEngine engine)
  {
    super(engine, FUNCTION_NAME, Types.VARCHAR, 3, 3);
  }
	
  @Override
  public Object evaluate(Object[] values)
    throws Exception 
  {
    // Parse passed values
    String connectionName = (String) values[2];
    String scope = (String) values[1];
    String variable = (String) values[0];
    
    // Get the connection context
    ConnectionContext context = this.engine.getConnectionContext(connectionName);
    VariableMap variables;
			
    // Select the correct list of variables based on the specified scope
    if (StringUtil.textEquals("GLOBAL", scope))
      variables = context.getVariables().globalVariables;
    else
      variables = context.getVariables().sessionVariables;	
		
    return variables.get(variable);
  }
}
