package BriraLio;

/**
 * How a database writes SQL.
 */
public interface SqlDialect
{
	/**
	 * The placeholder for a parameter, with {0} for its name without the "@", e.g. ":{0}". Null
	 * means the plain "?".
	 */
	String getParameterFormat();

	/**
	 * A name in double quotes, with each quote inside doubled, as standard SQL writes it.
	 */
	default String quoteIdentifier(String name)
	{
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
