package BriraLio;

/**
 * A column that references a column of another table. The referenced catalog and schema are
 * null, meaning the connection's defaults.
 */
public class ForeignKeyInfo {

	private final ColumnInfo column;
	private final String referencedTable;
	private final String referencedColumn;

	public ForeignKeyInfo(ColumnInfo column, String referencedTable, String referencedColumn) {
		this.column = column;
		this.referencedTable = referencedTable;
		this.referencedColumn = referencedColumn;
	}

	public String getTableCatalog() {
		return column.getCatalogName();
	}

	public String getTableSchema() {
		return column.getSchemaName();
	}

	public String getTableName() {
		return column.getTableName();
	}

	public String getColumnName() {
		return column.getColumnName();
	}

	/**
	 * The referenced key has no name of its own.
	 */
	public String getPrimaryKeyName() {
		return null;
	}

	/**
	 * E.g. FK_Stories_TaskId_REF_Tasks_Id.
	 */
	public String getForeignKeyName() {
		return StringUtil.format("FK_{0}_{1}_REF_{2}_{3}", new String[] { getTableName(), getColumnName(), referencedTable, referencedColumn });
	}

	public String getReferencedCatalog() {
		return null;
	}

	public String getReferencedSchema() {
		return null;
	}

	public String getReferencedTable() {
		return referencedTable;
	}

	public String getReferencedColumn() {
		return referencedColumn;
	}
}
