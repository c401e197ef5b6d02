package BriraLio;

import java.util.Hashtable;

/**
 * A SELECT's call on a metadata table, attached to the statement so that its result knows the
 * table's columns.
 */
public class MetadataCall {

	private final String table;
	/**
	 * Lower-cased table name to its ColumnSet.
	 */
	private final Hashtable tables;

	/**
	 * The connection, query, catalog and schema are taken for the callers' layout; the columns
	 * are found by table name alone.
	 */
	public MetadataCall(ProviderConnection connection, MetadataQuery query, String catalog, String schema, String table,
			Hashtable tables) {
		this.table = table;
		this.tables = tables;
	}

	public ColumnInfo[] getColumns() {
		return ((ColumnSet) tables.get(table.toLowerCase())).getColumns();
	}
}
