package BriraLio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A result held in memory as one page of rows, each an array in column order.
 */
public class ListResult implements PagedResultSet {

	private final ColumnInfo[] columns;
	private final List<Object[]> rows;
	/**
	 * The current row; -1 before the first.
	 */
	private int position = -1;

	/**
	 * The columns are copied so that each knows its place in the rows.
	 */
	ListResult(ColumnInfo[] columns, List<Object[]> rows) {
		this.columns = ColumnArrays.copy(columns);
		this.rows = rows;
	}

	/**
	 * The named rows as a result with the select list's columns, in its order; * stands for all
	 * the table's columns. The table's columns come from the select's metadata call, else from
	 * the connection. A row without a value for a column gives null there. The last argument is
	 * taken for the callers' layout; nothing reads it.
	 */
	ListResult(List rows, SelectStatement select, Connection connection, Object unused) throws Exception {
		this(selectedColumns(select, connection), new ArrayList<Object[]>());
		for (Object row : rows) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = ((Row) row).get(columns[i].getColumnName());
			}
			this.rows.add(values);
		}
	}

	private static ColumnInfo[] selectedColumns(SelectStatement select, Connection connection) throws Exception {
		KeyReference table = select.getKeyReference();
		ColumnInfo[] tableColumns = select.getMetadataCall() != null ? select.getMetadataCall().getColumns()
				: connection.getColumns(table.getCatalog(), table.getSchema(), table.getTable());
		List<ColumnInfo> selected = new ArrayList<ColumnInfo>();
		for (ColumnAlias item : select.getAliases()) {
			int found = new ColumnSet(tableColumns).indexOf(item.getName(), null);
			if (item.getName().equals("*")) {
				selected.addAll(Arrays.asList(tableColumns));
			}
			else if (found < 0) {
				throw new MetadataException("", "The column [" + item.getName() + "] does not exist in [" + table.getTable() + "].");
			}
			else {
				selected.add(tableColumns[found]);
			}
		}
		return selected.toArray(new ColumnInfo[0]);
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean hasMoreRows() {
		if (position < rows.size()) {
			position++;
		}
		return position < rows.size();
	}

	@Override
	public boolean isPositioned(int row) {
		return position == row;
	}

	@Override
	public void close() {
	}

	@Override
	public ColumnInfo[] getColumnDefs() {
		return columns;
	}

	@Override
	public Object getValueAt(int col) {
		return rows.get(position)[col];
	}

	@Override
	public Object getObjectAt(int row, int col) {
		return rows.get(row)[col];
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	/**
	 * FIRST_FETCH moves back before the first row.
	 */
	@Override
	public void setState(ResultState state) {
		if (state == ResultStates.FIRST_FETCH) {
			position = -1;
		}
	}

	/**
	 * Every row is in the one page, so there is never another to fetch.
	 */
	@Override
	public boolean fetch(int count) {
		return false;
	}

	@Override
	public int getFetchedCount() {
		return rows.size();
	}

	@Override
	public boolean isLastPage() {
		return true;
	}
}
