package BriraLio;

import java.sql.Types;

/**
 * Rows read one at a time: hasMoreRows moves to the next row, as JDBC's next does, and getValueAt
 * reads a column of the current row. Columns and rows are counted from 0.
 */
public interface ResultSet2 {

	boolean isAvailable() throws Exception;

	boolean hasMoreRows() throws Exception;

	boolean isPositioned(int row) throws Exception;

	void close() throws Exception;

	ColumnInfo[] getColumnDefs() throws Exception;

	Object getValueAt(int col) throws Exception;

	Object getObjectAt(int row, int col) throws Exception;

	int getColumnCount();

	int getRowCount() throws Exception;

	void setState(ResultState state);

	default ColumnInfo[] getData() throws Exception {
		return getColumnDefs();
	}

	default boolean hasNext() throws Exception {
		return hasMoreRows();
	}

	/**
	 * The current row's value converted to the SQL type: VARCHAR gives its text and BOOLEAN a
	 * Boolean; other types come as read.
	 */
	default Object get(int index, int sqlType) throws Exception {
		Object value = getValueAt(index);
		if (value == null) {
			return null;
		}
		if (sqlType == Types.VARCHAR) {
			return value.toString();
		}
		if (sqlType == Types.BOOLEAN && !(value instanceof Boolean)) {
			return value instanceof Number ? ((Number) value).intValue() != 0 : StringUtil.toBoolean(value.toString(), false);
		}
		return value;
	}
}
