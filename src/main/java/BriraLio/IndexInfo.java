package BriraLio;

import java.sql.DatabaseMetaData;

/**
 * The primary key index of a table, over one key column: unique, ascending, first and only column
 * of its index.
 */
public class IndexInfo {

	private final ColumnInfo column;

	public IndexInfo(ColumnInfo keyColumn) {
		this.column = keyColumn;
	}

	public String getCatalog() {
		return column.getCatalogName();
	}

	public String getSchema() {
		return column.getSchemaName();
	}

	public String getTableName() {
		return column.getTableName();
	}

	public String getIndexName() {
		return "PK_" + column.getTableName();
	}

	public String getColumnName() {
		return column.getColumnName();
	}

	public boolean isUnique() {
		return true;
	}

	public boolean isPrimary() {
		return true;
	}

	/**
	 * Neither clustered nor hashed: the index is only the key the API looks rows up by.
	 */
	public short getType() {
		return DatabaseMetaData.tableIndexOther;
	}

	/**
	 * "A" for ascending, as JDBC writes it.
	 */
	public String getSortOrder() {
		return "A";
	}

	public int getOrdinal() {
		return 1;
	}
}
