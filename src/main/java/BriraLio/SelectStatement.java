package BriraLio;

/**
 * A parsed SELECT: the select list, the FROM table and any joined one, the WHERE, GROUP BY, HAVING and ORDER BY
 * clauses, and the bound parameters in the order they appear.
 */
public class SelectStatement
{
	ItemList<ColumnAlias> columns = new ItemList<ColumnAlias>();
	TableExpression from;
	/**
	 * The table of a JOIN ... ON and its condition, or null.
	 */
	TableExpression join;
	Query joinCondition;
	Query where;
	ItemList<ColumnAlias> groupBy = new ItemList<ColumnAlias>();
	Query having;
	ItemList<ColumnAlias> orderBy = new ItemList<ColumnAlias>();
	final ItemList<ParameterExpression> parameters = new ItemList<ParameterExpression>();

	public KeyReference getKeyReference()
	{
		return from.table;
	}

	/**
	 * The FROM table name as written.
	 */
	public String getTableName()
	{
		return from.name;
	}

	/**
	 * The WHERE condition, or null.
	 */
	public Query getQuery()
	{
		return where;
	}

	public Iterable<ColumnAlias> getAliases()
	{
		return columns;
	}

	/**
	 * The function calls of the select list.
	 */
	public ItemList<ColumnAlias> getFunctions()
	{
		ItemList<ColumnAlias> functions = new ItemList<ColumnAlias>();
		for(ColumnAlias column : columns)
			if(column.arguments != null)
				functions.add(column);
		return functions;
	}

	public Iterable<ParameterExpression> getParameters()
	{
		return parameters;
	}

	/**
	 * The metadata call that answers this SELECT, or null.
	 */
	private MetadataCall metadataCall;

	public void setMetadataCall(MetadataCall metadataCall)
	{
		this.metadataCall = metadataCall;
	}

	public MetadataCall getMetadataCall()
	{
		return metadataCall;
	}
}
