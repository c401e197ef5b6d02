package BriraLio;

/**
 * One value of a row, under its column's name.
 */
public class ColumnValue {

	final Object value;
	final String columnName;

	public ColumnValue(Object value, String columnName) {
		this.value = value;
		this.columnName = columnName;
	}
}
