package BriraLio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Builds the columns of the sys_ tables from their text form, and reads the PseudoColumns
 * connection property.
 */
final class ColumnFactory {

	private ColumnFactory() {
	}

	static ColumnInfo create(String catalog, String schema, String table, String column, String size, int ordinal,
			String typeName, boolean key, boolean searchable, String nullable, String description, String defaultValue,
			String references, boolean hidden, Object tag, boolean autoIncrement) throws MetadataException {
		return create(catalog, schema, table, column, size, ordinal, typeName, key, searchable, nullable, description,
				defaultValue, references, hidden, tag, autoIncrement, false, null, null);
	}

	/**
	 * The size is the length and the type name gives the SQL type. A null nullable text means
	 * nullable; an empty description means none. The sys_ columns are read-only. The default value,
	 * references and the two objects have no place in a ColumnInfo and are not kept. The
	 * properties become the column's extended properties, with isSearchable beside them.
	 */
	static ColumnInfo create(String catalog, String schema, String table, String column, String size, int ordinal,
			String typeName, boolean key, boolean searchable, String nullable, String description, String defaultValue,
			String references, boolean hidden, Object tag, boolean autoIncrement, boolean generated, Object source,
			Hashtable properties) throws MetadataException {
		List<Object> extendedProperties = new ArrayList<Object>();
		extendedProperties.add("isSearchable");
		extendedProperties.add(String.valueOf(searchable));
		if (properties != null) {
			for (Object entry : properties.entrySet()) {
				extendedProperties.add(((Map.Entry) entry).getKey());
				extendedProperties.add(((Map.Entry) entry).getValue());
			}
		}
		return new ColumnInfo(ordinal, catalog, schema, table, column, SqlTypes.fromTypeName(typeName), 0,
				StringUtil.parseInt(size, -1), -1, -1, generated, false, hidden, StringUtil.toBoolean(nullable, true),
				true, key, autoIncrement, StringUtil.isEmpty(description) ? null : description, null, extendedProperties);
	}

	/**
	 * The pseudo columns the property lists for the table. The property is a comma list of
	 * Table=Column entries, where the table * stands for every table, e.g.
	 * "Tasks=TagId, *=SectionId".
	 */
	static List<String> pseudoColumnList(String property, String table) {
		List<String> names = new ArrayList<String>();
		for (String entry : StringUtil.isEmpty(property) ? new String[0] : StringUtil.split(property, ",", true)) {
			String[] parts = StringUtil.split(entry, "=", true);
			if (parts.length == 2 && (parts[0].equals("*") || StringUtil.textEquals(parts[0], table))) {
				names.add(parts[1]);
			}
		}
		return names;
	}

	static boolean containsName(List names, String name) {
		for (Object listed : names) {
			if (StringUtil.textEquals((String) listed, name)) {
				return true;
			}
		}
		return false;
	}
}
