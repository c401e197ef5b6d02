package BriraLio;

import java.sql.JDBCType;

/**
 * Names a column's SQL type as JDBC does, e.g. VARCHAR or TIMESTAMP.
 */
final class TypeNameFormatter {

	private TypeNameFormatter() {
	}

	/**
	 * No setting changes a type's name, so the settings may be null.
	 */
	static String format(ColumnInfo column, ProviderSettings settings) {
		return JDBCType.valueOf(column.getDataType()).getName();
	}
}
