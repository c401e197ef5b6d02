package BriraLio;

import java.util.List;

/**
 * The rows of several SELECTs, one after the other. Each query runs on the link as a page of its
 * own, fetched when the one before is read.
 */
public class UnionCursor implements PagedResultSet {

	private final List queries;
	private final ProviderLink link;
	private final ParameterCollection parameters;
	private final int fetchMode;
	private final QueryPlanner planner;
	private int next;
	private ResultSet2 page;

	/**
	 * The context is taken for the callers' layout; the planner gives the connection.
	 */
	public UnionCursor(List queries, ProviderLink link, CursorContext context, ParameterCollection parameters,
			int fetchMode, QueryPlanner planner) {
		this.queries = queries;
		this.link = link;
		this.parameters = parameters;
		this.fetchMode = fetchMode;
		this.planner = planner;
	}

	/**
	 * Runs the first query.
	 */
	public void open() throws Exception {
		fetch(-1);
	}

	/**
	 * Runs the queries in turn up to one that gives rows; false when none is left that does. The
	 * last query run stays the page, so an empty union still has its columns.
	 */
	@Override
	public boolean fetch(int count) throws Exception {
		while (next < queries.size()) {
			if (page != null) {
				page.close();
			}
			ParameterCollection bound = new ParameterCollection();
			ParsedQuery query = planner.render((SelectStatement) queries.get(next++), parameters, bound);
			page = link.execute(new Command(query, 1), bound, fetchMode);
			if (page.getRowCount() > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getFetchedCount() throws Exception {
		return page.getRowCount();
	}

	/**
	 * Each query's rows are one page, so the page read is always the last fetched.
	 */
	@Override
	public boolean isLastPage() {
		return true;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean hasMoreRows() throws Exception {
		return page.hasMoreRows();
	}

	@Override
	public boolean isPositioned(int row) throws Exception {
		return page.isPositioned(row);
	}

	@Override
	public void close() throws Exception {
		page.close();
	}

	@Override
	public ColumnInfo[] getColumnDefs() throws Exception {
		return page.getColumnDefs();
	}

	@Override
	public Object getValueAt(int col) throws Exception {
		return page.getValueAt(col);
	}

	/**
	 * The row counts within the current page.
	 */
	@Override
	public Object getObjectAt(int row, int col) throws Exception {
		return page.getObjectAt(row, col);
	}

	@Override
	public int getColumnCount() {
		return page.getColumnCount();
	}

	@Override
	public int getRowCount() throws Exception {
		return page.getRowCount();
	}

	@Override
	public void setState(ResultState state) {
		page.setState(state);
	}
}
