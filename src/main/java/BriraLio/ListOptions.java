package BriraLio;

/**
 * How a table listing is built.
 */
public class ListOptions {

	/**
	 * Lists tables under every catalog and schema rather than the default ones.
	 */
	public boolean expandCatalogSchemas;
	public boolean includeHidden;
	/**
	 * Sorts the tables by name.
	 */
	public boolean sortTables;
}
