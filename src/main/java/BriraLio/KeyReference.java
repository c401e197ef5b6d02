package BriraLio;

/**
 * A table named by catalog, schema and table; the catalog and schema may be null.
 */
public class KeyReference
{
	private final String catalog;
	private final String schema;
	private final String table;

	public KeyReference(String catalog, String schema, String table)
	{
		this.catalog = catalog;
		this.schema = schema;
		this.table = table;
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
}
