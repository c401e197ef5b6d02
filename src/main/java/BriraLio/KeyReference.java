package BriraLio;

/**
 * A table named by catalog, schema and table; the catalog and schema may be null. A reference
 * may instead stand for a sub-query or a nested join, under its own name.
 */
public class KeyReference
{
	private final String catalog;
	private final String schema;
	private final String table;

	/**
	 * The name the statement reads the reference by: the table's, or an alias or generated one.
	 */
	String name;

	/**
	 * The table this one references by foreign key, as its provider reports it; null for none.
	 */
	String referencedName;

	/**
	 * The join a nested reference runs, or null.
	 */
	SelectStatement nested;

	/**
	 * The sub-query the reference reads, or null.
	 */
	SelectStatement subQuery;

	public KeyReference(String catalog, String schema, String table)
	{
		this.catalog = catalog;
		this.schema = schema;
		this.table = table;
		this.name = table;
	}

	/**
	 * A reference known only by name, such as a nested join's.
	 */
	public KeyReference(String name)
	{
		this(null, null, name);
	}

	public String getCatalog()
	{
		return catalog;
	}

	public String getSchema()
	{
		return schema;
	}

	public String getTable()
	{
		return table;
	}

	public String getName()
	{
		return name;
	}

	public String getReferencedName()
	{
		return referencedName;
	}

	public SelectStatement getNested()
	{
		return nested;
	}

	public SelectStatement getSubQuery()
	{
		return subQuery;
	}

	/**
	 * The statement behind a nested join or a sub-query, or null for a table.
	 */
	public SelectStatement getQuery()
	{
		return nested != null ? nested : subQuery;
	}
}
