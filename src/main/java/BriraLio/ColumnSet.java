package BriraLio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The columns of a table or result in order, narrowed by LIKE filters on SchemaName, TableName or
 * ColumnName.
 */
public class ColumnSet implements ColumnAccessor {

	private final List<ColumnInfo> columns;

	public ColumnSet() {
		this.columns = new ArrayList<ColumnInfo>();
	}

	public ColumnSet(ColumnInfo[] columns) {
		this.columns = new ArrayList<ColumnInfo>(Arrays.asList(columns));
	}

	public ColumnInfo[] getColumns() {
		return columns.toArray(new ColumnInfo[0]);
	}

	public void addColumn(ColumnInfo column) {
		columns.add(column);
	}

	public int size() {
		return columns.size();
	}

	public ColumnInfo getColumn(int index) {
		return columns.get(index);
	}

	/**
	 * The name of the column at the index.
	 */
	public String getValue(int index) {
		return columns.get(index).getColumnName();
	}

	/**
	 * The position of the column of that name, ignoring case, or -1. The second argument is taken
	 * for the callers' layout; nothing reads it.
	 */
	public int indexOf(String name, Object unused) {
		for (int i = 0; i < columns.size(); i++) {
			if (StringUtil.textEquals(name, columns.get(i).getColumnName())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean isKeyAt(int index) {
		return columns.get(index).isKey();
	}

	/**
	 * Keeps the columns whose named value matches the LIKE pattern, ignoring case. Callers pass
	 * mode 5, the only mode there is.
	 */
	public void addFilter(int mode, String pattern, String column) {
		columns.removeIf(info -> !LikeMatcher.matches(StringUtil.textEquals(column, "SchemaName") ? info.getSchemaName()
				: StringUtil.textEquals(column, "TableName") ? info.getTableName() : info.getColumnName(), StringUtil.toLikePattern(pattern)));
	}
}
