package BriraLio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the rows of one table reference through a result of type T: it opens the result, reads
 * its columns, marks the first fetch, takes rows page by page and closes the result.
 */
public abstract class BaseCursor<T extends ResultSet2> {

	protected final KeyReference key;

	/**
	 * Subclasses read the join type; no option is defined.
	 */
	protected BaseCursor(KeyReference key, JoinType joinType, CursorOptions options) {
		this.key = key;
	}

	protected abstract T openCursor(QueryPlanner planner, KeyReference key, ColumnInfo[] cols, int fetchMode)
			throws Exception;

	protected abstract ColumnInfo[] getColumns(T result, QueryPlanner planner) throws Exception;

	protected abstract void markFirstFetch(T result) throws Exception;

	/**
	 * Adds the next row to the builder and returns it, or returns null at the end of the page.
	 */
	protected abstract RowBuilder appendRows(T result, RowBuilder builder) throws Exception;

	/**
	 * Fetches the next page without marking its rows to be taken; gives the fetched count or -1.
	 */
	protected abstract int advance(T result) throws Exception;

	/**
	 * Fetches the next page when the current one is the last read, and marks its rows to be
	 * taken; gives the fetched count or -1.
	 */
	protected abstract int advanceAndMark(T result) throws Exception;

	protected abstract void applyState(T result, ResultState state);

	protected abstract void closeResult(T result) throws Exception;

	/**
	 * Fetches the next page and marks its rows to be taken. A result that declines because it is
	 * not on its last page moves on to its next page, which is then marked as a first fetch.
	 */
	private int nextPage(T result) throws Exception {
		int fetched = advanceAndMark(result);
		if (fetched < 0) {
			fetched = advance(result);
			if (fetched > 0) {
				markFirstFetch(result);
			}
		}
		return fetched;
	}

	/**
	 * Every row of the reference, held in memory. A result that is not available has no pages to
	 * fetch, so it is never asked for one. The pages of a union may differ in their columns, as
	 * slices whose rows carry other custom fields do: the columns are those of every page, and a
	 * page's values go to the columns of their names, null elsewhere.
	 */
	ListResult read(QueryPlanner planner, int fetchMode) throws Exception {
		T result = openCursor(planner, key, null, fetchMode);
		try {
			List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
			List<Object[]> rows = new ArrayList<Object[]>();
			markFirstFetch(result);
			do {
				int[] places = place(columns, getColumns(result, planner));
				RowBuilder row;
				while ((row = appendRows(result, new RowBuilder())) != null) {
					Object[] values = new Object[columns.size()];
					Object[] read = row.toArray();
					for (int i = 0; i < read.length; i++) {
						values[places[i]] = read[i];
					}
					rows.add(values);
				}
			}
			while (result.isAvailable() && nextPage(result) > 0);
			for (int i = 0; i < rows.size(); i++) {
				rows.set(i, Arrays.copyOf(rows.get(i), columns.size()));
			}
			return new ListResult(columns.toArray(new ColumnInfo[0]), rows);
		}
		finally {
			closeResult(result);
		}
	}

	/**
	 * The place of each of a page's columns among the columns so far, which gain those the page
	 * adds. A page's second column of a name is the second column of that name.
	 */
	private static int[] place(List<ColumnInfo> columns, ColumnInfo[] page) {
		int[] places = new int[page.length];
		for (int i = 0; i < page.length; i++) {
			int before = 0;
			for (int j = 0; j < i; j++) {
				before += StringUtil.textEquals(page[j].getColumnName(), page[i].getColumnName()) ? 1 : 0;
			}
			places[i] = -1;
			for (int c = 0; c < columns.size() && places[i] < 0; c++) {
				if (StringUtil.textEquals(columns.get(c).getColumnName(), page[i].getColumnName()) && before-- == 0) {
					places[i] = c;
				}
			}
			if (places[i] < 0) {
				places[i] = columns.size();
				columns.add(page[i]);
			}
		}
		return places;
	}
}
