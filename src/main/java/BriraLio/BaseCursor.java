package BriraLio;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of one table reference through a result of type T: it opens the result, reads
 * its columns, marks the first fetch, takes rows page by page and closes the result.
 */
public abstract class BaseCursor<T extends ResultSet2> {

	protected final KeyReference key;

	/**
	 * Subclasses read the join type; no option is defined yet.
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
	 * fetch, so it is never asked for one.
	 */
	ListResult read(QueryPlanner planner, int fetchMode) throws Exception {
		T result = openCursor(planner, key, null, fetchMode);
		try {
			ColumnInfo[] columns = getColumns(result, planner);
			List<Object[]> rows = new ArrayList<Object[]>();
			markFirstFetch(result);
			do {
				RowBuilder row;
				while ((row = appendRows(result, new RowBuilder())) != null) {
					rows.add(row.toArray());
				}
			}
			while (result.isAvailable() && nextPage(result) > 0);
			return new ListResult(columns, rows);
		}
		finally {
			closeResult(result);
		}
	}
}
