package BriraLio;

import java.util.Set;

/**
 * An item of a select list, GROUP BY or ORDER BY: a function call such as COUNT(*) here, a column
 * in the SelectQuery subclass. The alias is the name given with AS.
 */
public class ColumnAlias extends ResultParameter
{
	private static final Set<String> AGGREGATES = Set.of("COUNT", "SUM", "MIN", "MAX", "AVG");

	KeyReference tableReference;
	private final String name;
	String alias;

	/**
	 * The arguments of a function call; null for a column.
	 */
	final ItemList<ResultParameter> arguments;

	ColumnAlias(KeyReference tableReference, String name, ItemList<ResultParameter> arguments)
	{
		this.tableReference = tableReference;
		this.name = name;
		this.arguments = arguments;
	}

	public String getAlias()
	{
		return alias;
	}

	/**
	 * The column name, or the function name of a call.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * The table a column is qualified with, or null.
	 */
	public KeyReference getTableReference()
	{
		return tableReference;
	}

	public boolean isAggregate()
	{
		return arguments != null && AGGREGATES.contains(name.toUpperCase());
	}
}
