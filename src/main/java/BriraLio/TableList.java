package BriraLio;

/**
 * A listing of tables and views, filtered by SchemaName or TableName.
 */
public class TableList extends MetadataList<TableInfo> {

	public void sort() {
		items.sort((a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.getTableName(), b.getTableName()));
	}

	@Override
	protected String valueOf(TableInfo table, String column) {
		return StringUtil.textEquals(column, "SchemaName") ? table.getSchema() : table.getTableName();
	}
}
