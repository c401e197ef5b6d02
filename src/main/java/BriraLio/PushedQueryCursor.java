/*
 * Opens the result for one key reference of a query plan and feeds its rows to the BaseCursor
 * machinery. openCursor chooses between a pushed join, a nested join planned on the spot, or the
 * key's own sub-query. Table, inline and union selects run through openSubQuery, and everything
 * else through openQuery, which sends planned SQL to a provider link or unites sliced plans. The
 * pending flag links fetching and reading: markFirstFetch and a successful advanceAndMark set it,
 * and appendRows clears it once rows run out.
 */
package BriraLio;

public class PushedQueryCursor extends BaseCursor<ResultSet2> {

	private CursorContext context;
	private ProviderLink remoteExecutor;
	/**
	 * True while the current result may still yield rows to appendRows.
	 */
	private boolean pending = false;
	private boolean leftSemi;

	PushedQueryCursor(ProviderLink remoteExecutor, CursorContext ctx, KeyReference key, JoinType type,
			CursorOptions opts) {
		super(key, type, opts);
		this.remoteExecutor = remoteExecutor;
		this.context = ctx;
		// Left-semi is passed to the planner and makes openQuery use the context's secondary link.
		this.leftSemi = type == JoinType.LEFT_SEMI;
	}

	@Override
	protected ColumnInfo[] getColumns(ResultSet2 from, QueryPlanner planner) throws Exception {
		return from.getColumnDefs();
	}

	@Override
	protected void closeResult(ResultSet2 result) throws Exception {
		if (result != null) {
			result.close();
		}
	}

	@Override
	protected ResultSet2 openCursor(QueryPlanner planner, KeyReference key, ColumnInfo[] cols, int fetchMode)
			throws Exception {
		// The message is built only when tracing is on; otherwise an empty trace string is
		// recorded.
		String trace = (QueryTracer.debugEnabled ? "Executing query pushed into " + remoteExecutor : "");
		SelectStatement subQuery = null;
		boolean pushedJoin = false;

		if (key.getNested() != null) {
			String name = key.getName();
			if (!StringUtil.isEmpty(name) && name.startsWith("mj123456790")) {
				// a name with this prefix marks a pushed join
				pushedJoin = true;
			}
			else {
				// Only the first planned query is used for a nested join.
				subQuery = planner.plan(leftSemi, key, true, context.getConnection())[0].getSelect();
			}
			if (QueryTracer.debugEnabled) {
				trace = pushedJoin ?
						"*** Pushing join ***" :
						"*** Executing nested join ***";
			}
		}
		else {
			subQuery = key.getSubQuery();
			if (subQuery != null && QueryTracer.debugEnabled) {
				trace = "*** Executing sub-query ***";
			}
		}

		ResultSet2 result = null;
		Exception error = null;
		try {
			QueryTracer.trace(trace);
			// Other statement types, and a null sub-query, go through openQuery, which plans the
			// key again.
			if (subQuery != null &&
					(subQuery instanceof TableSelect ||
							subQuery instanceof InlineSelect ||
							subQuery instanceof UnionStatement)) {
				result = openSubQuery(subQuery, fetchMode, planner);
			}
			else {
				result = openQuery(key, planner, fetchMode, pushedJoin);
			}
		}
		catch (Exception x) {
			// The error is kept so QueryTracer.complete can see it. complete runs on both paths,
			// with a null result on failure.
			error = x;
			throw x;
		}
		finally {
			QueryTracer.complete(error, result);
		}

		return result;
	}

	private ResultSet2 openQuery(KeyReference key, QueryPlanner planner, int fetchMode, boolean pushedJoin)
			throws Exception {
		Connection connection = context.getConnection();
		ParsedQuery[] queries = planner.plan(leftSemi, key, pushedJoin, connection);

		// Metadata-only keys skip execution and return an empty result whose columns come from the
		// connection, copied before use.
		if (planner.isMetadataOnly(key)) {
			ColumnInfo[] details = connection.getColumns(key.getCatalog(), key.getSchema(), key.getTable());
			if (QueryTracer.debugEnabled) {
				System.out.println("!!! Pushed query suppressed because empty resultset is expected. Metadata request only !!!");
			}
			return emptyResult(ColumnArrays.copy(details));
		}

		ResultSet2 result = null;
		// Several slices are combined into one union. openSubQuery then hands it to openUnion,
		// since it holds more than one query.
		if (queries.length > 1) {
			UnionStatement union = new UnionStatement();
			if (QueryTracer.debugEnabled) {
				System.out.println("*** Sliced! Composing united resultset with ");
			}
			for (int i = 0; i < queries.length; i++) {
				ParsedQuery slice = queries[i];
				if (QueryTracer.debugEnabled) {
					System.out.println("   slice (" + i + ") >>> " + slice.getSql());
				}
				union.addQuery(slice.getSelect());
			}
			result = openSubQuery(union, fetchMode, planner);
		}
		else {
			if (QueryTracer.debugEnabled) {
				System.out.println("*** Pushed query *** " + queries[0].getSelect());
			}
			Command cmd = new Command(queries[0], 1, null, null);
			// Left-semi joins run on the secondary link, and all others on the link given at
			// construction.
			ProviderLink link = (leftSemi ? context.getSecondaryLink() : this.remoteExecutor);
			ParameterCollection params = planner.resolveParams(key);
			// The SQL text is recorded on the context before execution, so it is set even if
			// execute throws.
			context.setLastQuery(cmd.getParsedQuery().getSql());
			result = link.execute(cmd, params, fetchMode);
		}

		return result;
	}

	private ResultSet2 emptyResult(ColumnInfo[] columns) {

		// Reports no rows and returns null for every value but keeps the column definitions, so
		// callers can still read the schema.
		return new ResultSet2() {

			private ColumnInfo[] cols = columns;

			@Override
			public boolean isAvailable() throws Exception {
				return false;
			}

			@Override
			public boolean hasMoreRows() throws Exception {
				return false;
			}

			@Override
			public boolean isPositioned(int row) throws Exception {
				return false;
			}

			@Override
			public void close() throws Exception {
			}

			@Override
			public ColumnInfo[] getColumnDefs() throws Exception {
				return cols;
			}

			@Override
			public Object getValueAt(int col) throws Exception {
				return null;
			}

			@Override
			public Object getObjectAt(int row, int col) throws Exception {
				return null;
			}

			@Override
			public int getColumnCount() {
				return cols.length;
			}

			@Override
			public int getRowCount() throws Exception {
				return 0;
			}

			@Override
			public void setState(ResultState state) {
				// NOP
			}
		};
	}

	private ResultSet2 openUnion(UnionStatement union, ParameterCollection params, int fetchMode, QueryPlanner planner) throws Exception {
		UnionCursor cursor = new UnionCursor(union.getQueries(), remoteExecutor, context, params, fetchMode, planner);
		cursor.open();
		return cursor;
	}

	protected ResultSet2 openSubQuery(SelectStatement subQuery, int fetchMode, QueryPlanner planner)
			throws Exception {
		ParameterCollection params = new ParameterCollection();
		// Each parameter expression of the sub-query becomes a typed value with its name, SQL type
		// and raw value.
		for (ParameterExpression param : subQuery.getParameters()) {
			params.add(new TypedValue(param.getName(), param.getSqlType(), param.getRawValue()));
		}

		if (subQuery instanceof UnionStatement) {
			UnionStatement union = (UnionStatement) subQuery;
			// A union holding a single query is unwrapped and run as that query.
			if (union.getQueries().size() > 1) {
				return openUnion(union, params, fetchMode, planner);
			}
			else {
				subQuery = union.getQueries().get(0);
			}
		}

		return context.executeSubQuery(subQuery, params, fetchMode, planner.getConnection(), null);
	}

	@Override
	protected void markFirstFetch(ResultSet2 result) throws Exception {
		result.setState(ResultStates.FIRST_FETCH);
		pending = true;
	}

	@Override
	protected RowBuilder appendRows(ResultSet2 result, RowBuilder builder) throws Exception {
		// Adds the current row's values, labelled by column name, only while pending and while
		// more rows remain. A null return tells the caller the result is exhausted, and pending is
		// cleared.
		if (result != null && pending && result.hasMoreRows()) {
			ColumnInfo[] cols = result.getColumnDefs();
			for (int i = 0; i < cols.length; i++) {
				builder.add(new ColumnValue(result.getValueAt(i), cols[i].getColumnName()));
			}
			return builder;
		}
		pending = false;
		return null;
	}

	@Override
	protected int advance(ResultSet2 result) throws Exception {
		// Returns the fetched count after a successful fetch(-1), and -1 otherwise. The result
		// must be a PagedResultSet.
		boolean success = ((PagedResultSet) result).fetch(-1);
		return (success ? ((PagedResultSet) result).getFetchedCount() : -1);
	}

	@Override
	protected int advanceAndMark(ResultSet2 result) throws Exception {
		// Fetches only when the result reports its last page; otherwise returns -1 without
		// fetching.
		if (!((PagedResultSet) result).isLastPage()) {
			return -1;
		}

		boolean success = ((PagedResultSet) result).fetch(-1);
		if (success) {
			// A successful fetch re-arms appendRows.
			pending = true;
		}
		return (success ? ((PagedResultSet) result).getFetchedCount() : -1);
	}

	@Override
	protected void applyState(ResultSet2 result, ResultState state) {
		result.setState(state);
	}

}
