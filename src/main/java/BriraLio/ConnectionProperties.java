package BriraLio;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of sys_connection_props: one per property definition, with the columns Name,
 * ShortDescription, Type, Values, Default, Category, Required, Value, IsSessionProperty and
 * IsSensitive, then PropertyName, the name to look the property up by. Added rows join the table
 * on save.
 */
public class ConnectionProperties {

	/**
	 * The one mode rows are added in.
	 */
	static final int DEFAULT_MODE = 0;

	private static final String[] COLUMNS = { "Name", "ShortDescription", "Type", "Values", "Default", "Category",
			"Required", "Value", "IsSessionProperty", "IsSensitive", "PropertyName" };

	private final List<Row> rows = new ArrayList<Row>();
	private final List<Row> added = new ArrayList<Row>();

	/**
	 * Rows from ConnectionPropertiesBase definitions; the Value column starts empty.
	 */
	ConnectionProperties(String[] definitions) {
		for (int i = 0; i < definitions.length; i += ConnectionPropertiesBase.DEFINITION_SIZE) {
			addRow(new String[] { definitions[i], definitions[i + 5], definitions[i + 2], definitions[i + 4],
					definitions[i + 3], definitions[i + 7], definitions[i + 6], null, definitions[i + 9],
					definitions[i + 10], definitions[i] }, DEFAULT_MODE);
		}
		save();
	}

	/**
	 * The saved rows.
	 */
	public int size() {
		return rows.size();
	}

	public Row getRow(int index) {
		return rows.get(index);
	}

	/**
	 * The values are in column order.
	 */
	public void addRow(String[] values, int mode) {
		Row row = RowFactory.create();
		for (int i = 0; i < COLUMNS.length; i++) {
			row.put(COLUMNS[i], values[i]);
		}
		added.add(row);
	}

	public void save() {
		rows.addAll(added);
		added.clear();
	}

	public List<Row> getRows() {
		return rows;
	}
}
