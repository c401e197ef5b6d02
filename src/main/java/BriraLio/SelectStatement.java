package BriraLio;

/**
 * A parsed SELECT: the select list, the FROM table, the WHERE, GROUP BY, HAVING and ORDER BY
 * clauses, and the bound parameters in the order they appear.
 */
public class SelectStatement
{
	ItemList<ColumnAlias> columns = new ItemList<ColumnAlias>();
	TableExpression from;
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
