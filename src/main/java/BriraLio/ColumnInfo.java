package BriraLio;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Describes one column of a table or result: its names, SQL type (java.sql.Types), size, flags
 * and extended properties such as "SystemDataType" or a schema's "other:internalname".
 */
public class ColumnInfo {

	private final int ordinal;
	private final String catalogName;
	private final String schemaName;
	private final String tableName;
	/**
	 * A result renames the column to the label its statement gives it.
	 */
	String columnName;
	private final int dataType;
	private final int length;
	private final int numericPrecision;
	private final int numericScale;
	private final boolean generatedColumn;
	private final boolean ownedByDb;
	private final boolean hidden;
	private final boolean nullable;
	private final boolean readOnly;
	private final boolean key;
	private final boolean autoIncrement;
	private final String description;
	/**
	 * Extended properties; names ignore case.
	 */
	private final Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	/**
	 * The column's position in a result row, -1 until a result places it.
	 */
	private int index = -1;

	/**
	 * The 7th argument and the 19th are accepted for the callers' layout; nothing reads them.
	 * extendedProperties alternates names and values.
	 */
	public ColumnInfo(int ordinal, String catalogName, String schemaName, String tableName, String columnName,
			int dataType, int subType, int length, int numericPrecision, int numericScale, boolean generatedColumn,
			boolean ownedByDb, boolean hidden, boolean nullable, boolean readOnly, boolean key, boolean autoIncrement,
			String description, Object unused, List extendedProperties) {
		this.ordinal = ordinal;
		this.catalogName = catalogName;
		this.schemaName = schemaName;
		this.tableName = tableName;
		this.columnName = columnName;
		this.dataType = dataType;
		this.length = length;
		this.numericPrecision = numericPrecision;
		this.numericScale = numericScale;
		this.generatedColumn = generatedColumn;
		this.ownedByDb = ownedByDb;
		this.hidden = hidden;
		this.nullable = nullable;
		this.readOnly = readOnly;
		this.key = key;
		this.autoIncrement = autoIncrement;
		this.description = description;
		for (int i = 0; extendedProperties != null && i + 1 < extendedProperties.size(); i += 2) {
			Object value = extendedProperties.get(i + 1);
			properties.put(String.valueOf(extendedProperties.get(i)), value == null ? null : value.toString());
		}
	}

	/**
	 * A copy of source placed at index in a result row.
	 */
	public ColumnInfo(int index, ColumnInfo source) {
		this(source.ordinal, source.catalogName, source.schemaName, source.tableName, source.columnName,
				source.dataType, 0, source.length, source.numericPrecision, source.numericScale,
				source.generatedColumn, source.ownedByDb, source.hidden, source.nullable, source.readOnly, source.key,
				source.autoIncrement, source.description, null, null);
		this.properties.putAll(source.properties);
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getTableName() {
		return tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public int getDataType() {
		return dataType;
	}

	/**
	 * -1 when unknown, as for the scale and precision.
	 */
	public int getLength() {
		return length;
	}

	public int getNumericPrecision() {
		return numericPrecision;
	}

	public int getNumericScale() {
		return numericScale;
	}

	public boolean isGeneratedColumn() {
		return generatedColumn;
	}

	public boolean isOwnedByDb() {
		return ownedByDb;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isNullable() {
		return nullable;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isKey() {
		return key;
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * An extended property by name, or null.
	 */
	public String getProperty(String name) {
		return properties.get(name);
	}
}
