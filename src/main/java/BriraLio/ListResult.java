package BriraLio;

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
		this.columns = new ColumnInfo[columns.length];
		for (int i = 0; i < columns.length; i++) {
			this.columns[i] = new ColumnInfo(i, columns[i]);
		}
		this.rows = rows;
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
