package BriraLio;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plans a SELECT for the cursor that reads its FROM reference, and runs in memory what the
 * provider does not: the outer statement over a sub-query, a join the provider cannot run, the
 * rest of a statement over sliced rows, and all but the WHERE's filtering for a link that runs no
 * SQL, whose sys_ tables leave even that to the link. SQL is built in ClauseBuffers with every
 * value a parameter.
 */
public class QueryPlanner {

	/**
	 * Numbers the names of join references.
	 */
	private static int joins;

	private final CursorContext context;
	private final Connection connection;
	private final SelectStatement select;
	private final ParameterCollection parameters;
	private final int fetchMode;
	private final ProviderLink link;
	/**
	 * The values bound to each reference's single query.
	 */
	private final Map<KeyReference, ParameterCollection> bound = new HashMap<KeyReference, ParameterCollection>();
	/**
	 * Whether the plan split the statement into slices.
	 */
	private boolean sliced;

	QueryPlanner(CursorContext context, Connection connection, SelectStatement select, ParameterCollection parameters,
			int fetchMode) {
		this.context = context;
		this.connection = connection;
		this.select = select;
		this.parameters = parameters == null ? new ParameterCollection() : parameters;
		this.fetchMode = fetchMode;
		this.link = connection.getProviderLink();
		// The statement's parameters take the values given, so its sub-queries carry them along.
		for (ParameterExpression parameter : select.getParameters()) {
			TypedValue value = ParameterLookup.findValue(this.parameters, parameter.getName());
			if (parameter.hasName() && value != null) {
				Object raw = value.getValue();
				parameter.setValue(new ValueHolder(raw == null ? ValueType.NULL : raw instanceof Number ? ValueType.NUMBER
						: raw instanceof Boolean ? ValueType.BOOLEAN : ValueType.STRING, raw == null ? null : raw.toString()));
			}
		}
	}

	public Connection getConnection() {
		return connection;
	}

	/**
	 * A join reference names no table whose columns could be listed, so its query runs with the
	 * schema-only flag instead.
	 */
	public boolean isMetadataOnly(KeyReference key) {
		return StatementFlags.isSchemaOnly(fetchMode) && key.getNested() == null;
	}

	public ParameterCollection resolveParams(KeyReference key) {
		return bound.get(key);
	}

	/**
	 * The queries that read the reference: one, or one per slice. A join that is not pushed gives
	 * the join statement the engine runs itself. Whether a join is pushed is known from its name,
	 * since callers ask for a nested join's statement as if it were pushed; every link is the
	 * connection's own, so a left semi join plans as any other.
	 */
	public ParsedQuery[] plan(boolean leftSemi, KeyReference key, boolean pushedJoin, Connection connection)
			throws Exception {
		List<SelectStatement> slices = key.getNested() == null ? slices(key) : null;
		sliced = slices != null;
		if (sliced) {
			ParsedQuery[] queries = new ParsedQuery[slices.size()];
			for (int i = 0; i < queries.length; i++) {
				queries[i] = render(slices.get(i), parameters, new ParameterCollection());
			}
			return queries;
		}
		ParameterCollection values = new ParameterCollection();
		bound.put(key, values);
		SelectStatement statement = key.getNested() == null || key.getName().startsWith("mj123456790") ? select : key.getNested();
		if (!runsSql() && key.getNested() == null) {
			// A link that runs no SQL gets the table's columns and the WHERE; the rest runs here.
			statement = new TableSelect();
			statement.columns.add(new SelectQuery(null, "*"));
			statement.from = select.from;
			statement.where = select.where;
		}
		return new ParsedQuery[] { render(statement, parameters, values) };
	}

	/**
	 * Runs the statement. A provider's whole answer passes through unchanged; anything else is
	 * finished in memory.
	 */
	ResultSet2 run() throws Exception {
		if (select instanceof InlineSelect) {
			return join();
		}
		KeyReference key = source();
		ResultSet2 rows = new PushedQueryCursor(link, context, key, JoinType.INNER, new CursorOptions()).read(this, fetchMode);
		if (key.getSubQuery() != null) {
			return finish(rows, key.getName(), select.columns, select.columns, select.where, select.orderBy);
		}
		if (key.getNested() != null && !key.getName().startsWith("mj123456790")) {
			// The join statement has filtered, sorted and shaped the rows; each outer column is read
			// from its column there.
			ItemList<ColumnAlias> columns = new ItemList<ColumnAlias>();
			ExpressionRewriter rule = new ExpressionRewriter(key);
			for (ColumnAlias column : key.getNested().columns) {
				columns.add((ColumnAlias) (rule.canRewrite(column, null) ? rule.rewrite(column, null) : column));
			}
			return finish(rows, key.getName(), columns, select.columns, null, new ItemList<ColumnAlias>());
		}
		if (sliced && !StatementFlags.isSchemaOnly(fetchMode) || !runsSql()) {
			return finish(rows, key.getName(), select.columns, select.columns, filteredByLink(key) ? null : select.where,
					select.orderBy);
		}
		ResultTask task = new PassThroughTask();
		task.setInput(rows);
		return task.run();
	}

	/**
	 * Only a JDBC provider runs the SQL of a whole statement.
	 */
	private boolean runsSql() {
		return link instanceof JdbcDataProvider;
	}

	/**
	 * The sys_ tables' metadata reads the WHERE in its own terms, and its rows are already filtered
	 * by it.
	 */
	private boolean filteredByLink(KeyReference key) {
		return !runsSql() && AsanaProviderLink.isSysTable(key.getTable());
	}

	/**
	 * The reference the cursor reads: the FROM table or sub-query, or for a join a reference of its
	 * own. A join is pushed whole when one JDBC provider serves both tables and a foreign key
	 * relates them.
	 */
	private KeyReference source() throws Exception {
		KeyReference left = select.from.table;
		if (select.join == null) {
			return left;
		}
		KeyReference right = select.join.table;
		boolean pushed = false;
		if (runsSql()) {
			left.referencedName = ((JdbcDataProvider) link).getReferencedTable(left.getTable());
			right.referencedName = ((JdbcDataProvider) link).getReferencedTable(right.getTable());
			pushed = new ForeignKeyMatcher().matches(left, right);
		}
		KeyReference join = new KeyReference((pushed ? "mj123456790" : "nj") + ++joins);
		InlineSelect nested = new InlineSelect();
		nested.from = select.from;
		nested.join = select.join;
		nested.joinCondition = select.joinCondition;
		nested.where = select.where;
		nested.orderBy = select.orderBy;
		nested.parameters.addAll(select.parameters);
		// Each column gets a name of its own, so the outer statement can find it by name.
		Map<String, Integer> names = new HashMap<String, Integer>();
		for (ColumnAlias column : select.columns) {
			ColumnAlias copy = (ColumnAlias) column.clone();
			String name = copy.getAlias() == null ? copy.getName() : copy.getAlias();
			int count = names.merge(name.toLowerCase(), 1, Integer::sum);
			copy.alias = count > 1 ? name + count : name;
			nested.columns.add(copy);
		}
		join.nested = nested;
		return join;
	}

	/**
	 * One statement per key value, when the WHERE is only an IN list or an OR of equal tests on a
	 * key column of the table (or a filterable one, for a link that runs no SQL), with two or more
	 * values, and the select list has no function; otherwise null. A sys_ table's metadata gets the
	 * whole WHERE in one statement.
	 */
	private List<SelectStatement> slices(KeyReference key) throws Exception {
		if (key.getTable() == null || filteredByLink(key) || select.where == null || !select.getFunctions().isEmpty()
				|| !select.groupBy.isEmpty() || select.having != null) {
			return null;
		}
		List<QueryFilter> tests = new ArrayList<QueryFilter>();
		if (!collectEquals(select.where, tests)) {
			return null;
		}
		String column = tests.get(0).getColumnName();
		boolean isKey = false;
		for (ColumnInfo info : connection.getColumns(key.getCatalog(), key.getSchema(), key.getTable())) {
			// A link that runs no SQL filters by one value of a filterable column at a time.
			boolean sliceable = info.isKey() || !runsSql() && StringUtil.toBoolean(info.getProperty("other:filterable"), false);
			isKey |= sliceable && StringUtil.textEquals(info.getColumnName(), column);
		}
		Map<String, ResultParameter> values = new LinkedHashMap<String, ResultParameter>();
		for (QueryFilter test : tests) {
			if (!StringUtil.textEquals(test.getColumnName(), column)) {
				return null;
			}
			for (int i = 1; i < test.operands.length; i++) {
				if (!(test.operands[i] instanceof ParameterExpression)) {
					return null;
				}
				values.putIfAbsent(valueKey(parameterValue((ParameterExpression) test.operands[i], parameters)), test.operands[i]);
			}
		}
		if (!isKey || values.size() < 2) {
			return null;
		}
		List<SelectStatement> slices = new ArrayList<SelectStatement>();
		for (ResultParameter value : values.values()) {
			TableSelect slice = new TableSelect();
			slice.columns.add(new SelectQuery(null, "*"));
			slice.from = select.from;
			slice.where = new QueryFilter("=", tests.get(0).getOperand(), value);
			slices.add(slice);
		}
		return slices;
	}

	/**
	 * Values compare by their text, numbers by their value, so 1, 1.0 and '1' are one slice.
	 */
	private static String valueKey(Object value) {
		return value instanceof Number ? new BigDecimal(value.toString()).stripTrailingZeros().toPlainString() : String.valueOf(value);
	}

	/**
	 * Collects the IN and = tests of an OR tree; false when the tree holds any other node.
	 */
	private static boolean collectEquals(Query query, List<QueryFilter> tests) {
		if ("OR".equals(query.operator)) {
			for (ResultParameter operand : query.operands) {
				if (!collectEquals((Query) operand, tests)) {
					return false;
				}
			}
			return true;
		}
		if (query instanceof QueryFilter && ("=".equals(query.operator) || "IN".equals(query.operator))
				&& ((QueryFilter) query).getColumnName() != null) {
			tests.add((QueryFilter) query);
			return true;
		}
		return false;
	}

	/**
	 * The SQL of a statement, with each value bound in order as a parameter; a named parameter's
	 * value comes from the lookup.
	 */
	ParsedQuery render(SelectStatement statement, ParameterCollection lookup, ParameterCollection values)
			throws Exception {
		ClauseBuffers sql = new ClauseBuffers();
		for (ColumnAlias column : statement.columns) {
			String text = expression(column, lookup, values);
			boolean aliased = column.getAlias() != null && !column.getAlias().equals(column.getName());
			sql.columns.append(aliased ? text + " AS " + new DefaultDialect().quoteIdentifier(column.getAlias()) : text);
		}
		String tables = table(statement.from.table);
		if (statement.join != null) {
			tables += " JOIN " + table(statement.join.table) + " ON " + expression(statement.joinCondition, lookup, values);
		}
		sql.tables.append(tables);
		if (statement.where != null) {
			sql.conditions.append(expression(statement.where, lookup, values));
		}
		StringBuilder grouping = new StringBuilder();
		for (ColumnAlias column : statement.groupBy) {
			grouping.append(grouping.length() == 0 ? " GROUP BY " : ", ").append(expression(column, lookup, values));
		}
		if (statement.having != null) {
			grouping.append(" HAVING ").append(expression(statement.having, lookup, values));
		}
		for (ColumnAlias column : statement.orderBy) {
			sql.orderings.append(expression(column, lookup, values));
		}
		String text = "SELECT " + sql.columns + " FROM " + sql.tables
				+ (sql.conditions.isEmpty() ? "" : " WHERE " + sql.conditions) + grouping
				+ (sql.orderings.isEmpty() ? "" : " ORDER BY " + sql.orderings);
		return new ParsedQuery(text, statement, OperationType.SELECT);
	}

	/**
	 * A JDBC provider names a table as its database does.
	 */
	private String table(KeyReference table) throws Exception {
		return link instanceof JdbcDataProvider ? ((JdbcDataProvider) link).getQualifiedName(table)
				: new DefaultDialect().quoteIdentifier(table.getTable());
	}

	private String expression(ResultParameter node, ParameterCollection lookup, ParameterCollection values)
			throws Exception {
		SqlDialect dialect = new DefaultDialect();
		if (node instanceof ParameterExpression) {
			ParameterExpression parameter = (ParameterExpression) node;
			Object value = parameterValue(parameter, lookup);
			values.add(new TypedValue(parameter.getName(), parameter.hasValue() ? parameter.getSqlType() : Types.VARCHAR, value));
			return parameter.toSql(dialect);
		}
		if (node instanceof ColumnAlias) {
			ColumnAlias column = (ColumnAlias) node;
			if (column.arguments != null) {
				StringBuilder call = new StringBuilder(column.getName()).append('(');
				for (int i = 0; i < column.arguments.size(); i++) {
					call.append(i > 0 ? ", " : "").append(expression(column.arguments.get(i), lookup, values));
				}
				return call.append(')').toString();
			}
			String name = column.getName().equals("*") ? "*" : dialect.quoteIdentifier(column.getName());
			KeyReference table = column.getTableReference();
			return table == null ? name : dialect.quoteIdentifier(table.getName()) + "." + name;
		}
		Query query = (Query) node;
		if (query.operator == null) {
			return expression(query.operands[0], lookup, values);
		}
		if (query instanceof QueryFilter) {
			String operand = expression(query.operands[0], lookup, values);
			if (query.operator.startsWith("IS")) {
				return operand + " " + query.operator;
			}
			StringBuilder items = new StringBuilder();
			for (int i = 1; i < query.operands.length; i++) {
				items.append(i > 1 ? ", " : "").append(expression(query.operands[i], lookup, values));
			}
			return operand + " " + query.operator + (query.operator.equals("IN") ? " (" + items + ")" : " " + items);
		}
		if (query.operator.equals("NOT")) {
			return "NOT (" + expression(query.operands[0], lookup, values) + ")";
		}
		StringBuilder text = new StringBuilder("(");
		for (int i = 0; i < query.operands.length; i++) {
			text.append(i > 0 ? " " + query.operator + " " : "").append(expression(query.operands[i], lookup, values));
		}
		return text.append(')').toString();
	}

	/**
	 * A parameter's own value, or else the one of that name in the lookup; a schema-only request
	 * needs none.
	 */
	private Object parameterValue(ParameterExpression parameter, ParameterCollection lookup) {
		if (parameter.hasValue()) {
			return parameter.getRawValue();
		}
		TypedValue value = ParameterLookup.findValue(lookup, parameter.getName());
		if (value == null && !StatementFlags.isSchemaOnly(fetchMode)) {
			throw new CodedException(400, "No value was given for the parameter " + parameter.getName() + ".");
		}
		return value == null ? null : value.getValue();
	}

	/**
	 * A value in a row of rows, whose columns may be qualified with the source's name.
	 */
	private Object evaluate(ResultParameter node, ResultSet2 rows, int row, String source) throws Exception {
		if (node instanceof ParameterExpression) {
			return parameterValue((ParameterExpression) node, parameters);
		}
		if (node instanceof SelectQuery) {
			return rows.getObjectAt(row, find(rows.getColumnDefs(), (SelectQuery) node, source));
		}
		throw new CodedException(400, "The expression cannot be evaluated here.");
	}

	/**
	 * The position of a referenced column. A column qualified with the source's name is found by
	 * its alias, then its name; any other by its name, where a qualifier must name the column's
	 * table.
	 */
	private static int find(ColumnInfo[] columns, SelectQuery column, String source) {
		String table = column.getTableReference() == null ? null : column.getTableReference().getName();
		boolean ofSource = table != null && StringUtil.textEquals(table, source);
		for (String name : ofSource ? new String[] { column.getAlias(), column.getName() } : new String[] { column.getName() }) {
			for (int i = 0; i < columns.length; i++) {
				if (StringUtil.textEquals(columns[i].getColumnName(), name)
						&& (table == null || ofSource || StringUtil.textEquals(columns[i].getTableName(), table))) {
					return i;
				}
			}
		}
		throw new CodedException(400, "The column " + (table == null ? "" : table + ".") + column.getName() + " was not found.");
	}

	/**
	 * Keeps the rows that meet the condition, orders them and reads each item's column, labelled as
	 * the statement's own item at that place.
	 */
	private ResultSet2 finish(ResultSet2 rows, String source, ItemList<ColumnAlias> items, ItemList<ColumnAlias> labels,
			Query where, ItemList<ColumnAlias> orderBy) throws Exception {
		List<Integer> kept = new ArrayList<Integer>();
		for (int row = 0; row < rows.getRowCount(); row++) {
			final int at = row;
			if (where == null || Boolean.TRUE.equals(where.matches(node -> value(node, rows, at, source)))) {
				kept.add(row);
			}
		}
		List<ColumnAlias> order = new ArrayList<ColumnAlias>();
		for (ColumnAlias column : orderBy) {
			// An ORDER BY name may be a select item's alias.
			for (ColumnAlias item : items) {
				if (column.getTableReference() == null && StringUtil.textEquals(item.getAlias(), column.getName())) {
					column = item;
				}
			}
			order.add(column);
		}
		kept.sort((a, b) -> {
			for (ColumnAlias column : order) {
				int compared = compare(value(column, rows, a, source), value(column, rows, b, source));
				if (compared != 0) {
					return compared;
				}
			}
			return 0;
		});
		ColumnInfo[] columns = rows.getColumnDefs();
		List<ValueAccessor> accessors = new ArrayList<ValueAccessor>();
		List<ColumnInfo> result = new ArrayList<ColumnInfo>();
		for (int i = 0; i < items.size(); i++) {
			ColumnAlias item = items.get(i);
			if (!(item instanceof SelectQuery)) {
				throw new CodedException(400, "The function " + item.getName() + " cannot be run on these rows.");
			}
			boolean all = item.getName().equals("*");
			for (int c = 0; c < columns.length; c++) {
				if (all || c == find(columns, (SelectQuery) item, source)) {
					ValueAccessor accessor = new ValueAccessor(columns[c], accessors.size());
					ColumnInfo column = accessor.createColumn();
					if (!all) {
						column.columnName = labels.get(i).getAlias();
					}
					accessors.add(accessor);
					result.add(column);
				}
			}
		}
		List<Object[]> values = new ArrayList<Object[]>();
		for (int row : kept) {
			Object[] value = new Object[accessors.size()];
			for (int i = 0; i < value.length; i++) {
				value[i] = accessors.get(i).getValue(rows, row);
			}
			values.add(value);
		}
		return new ListResult(result.toArray(new ColumnInfo[0]), values);
	}

	private Object value(ResultParameter node, ResultSet2 rows, int row, String source) {
		try {
			return evaluate(node, rows, row, source);
		}
		catch (CodedException e) {
			throw e;
		}
		catch (Exception e) {
			throw new CodedException(e);
		}
	}

	/**
	 * Nulls sort first; numbers compare by value and anything else by its text.
	 */
	private static int compare(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number && b instanceof Number) {
			return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
		}
		return a.toString().compareTo(b.toString());
	}

	/**
	 * Runs a join the provider cannot run: each table is read whole, and every pair of rows that
	 * meets the ON condition is kept, then filtered, ordered and shaped as the statement says.
	 */
	private ResultSet2 join() throws Exception {
		ResultSet2 left = readTable(select.from);
		ResultSet2 right = readTable(select.join);
		ColumnInfo[] columns = new ColumnInfo[left.getColumnCount() + right.getColumnCount()];
		System.arraycopy(left.getColumnDefs(), 0, columns, 0, left.getColumnCount());
		System.arraycopy(right.getColumnDefs(), 0, columns, left.getColumnCount(), right.getColumnCount());
		List<Object[]> pairs = new ArrayList<Object[]>();
		for (int l = 0; l < left.getRowCount(); l++) {
			for (int r = 0; r < right.getRowCount(); r++) {
				Object[] pair = new Object[columns.length];
				for (int c = 0; c < pair.length; c++) {
					pair[c] = c < left.getColumnCount() ? left.getObjectAt(l, c) : right.getObjectAt(r, c - left.getColumnCount());
				}
				pairs.add(pair);
			}
		}
		ListResult joined = new ListResult(columns, pairs);
		List<Object[]> matched = new ArrayList<Object[]>();
		for (int row = 0; row < pairs.size(); row++) {
			final int at = row;
			if (Boolean.TRUE.equals(select.joinCondition.matches(node -> value(node, joined, at, null)))) {
				matched.add(pairs.get(row));
			}
		}
		return finish(new ListResult(columns, matched), null, select.columns, select.columns, select.where, select.orderBy);
	}

	private ResultSet2 readTable(TableExpression table) throws Exception {
		TableSelect all = new TableSelect();
		all.columns.add(new SelectQuery(null, "*"));
		all.from = table;
		return context.executeSubQuery(all, parameters, fetchMode, connection, null);
	}
}
