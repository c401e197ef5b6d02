package BriraLio;

/**
 * A parameter of a procedure, described as a column whose table is the procedure. Direction is
 * 1 for an input and 4 for an output, as in JDBC.
 */
public class ParameterInfo {

	private final ColumnInfo column;
	private final int direction;

	public ParameterInfo(ColumnInfo column, int direction) {
		this.column = column;
		this.direction = direction;
	}

	public String getCatalog() {
		return column.getCatalogName();
	}

	public String getSchema() {
		return column.getSchemaName();
	}

	public String getProcedureName() {
		return column.getTableName();
	}

	public String getColumnName() {
		return column.getColumnName();
	}

	public int getDirection() {
		return direction;
	}

	public int getDataType() {
		return column.getDataType();
	}

	public String getTypeName() {
		return TypeNameFormatter.format(column, null);
	}

	public int getPrecision() {
		return column.getNumericPrecision();
	}

	public int getLength() {
		return column.getLength();
	}

	public int getScale() {
		return column.getNumericScale();
	}

	public boolean isNullable() {
		return column.isNullable();
	}

	/**
	 * A required parameter is the one that may not be null.
	 */
	public boolean isRequired() {
		return !column.isNullable();
	}

	public String getDescription() {
		return column.getDescription();
	}

	public int getOrdinal() {
		return column.getOrdinal();
	}

	public String getProperty(String name) {
		return column.getProperty(name);
	}
}
