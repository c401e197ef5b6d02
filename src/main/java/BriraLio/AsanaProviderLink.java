package BriraLio;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * The head of an Asana connection's provider chain. It records every query it runs in
 * QueryStats, hands the sys_ tables to its SysTableMetadata, the next link, and reads the Asana
 * tables and views through the REST API.
 */
class AsanaProviderLink implements ProviderLink, EnhancedSqlMarker {

	private final AsanaConnection connection;
	private final SysTableMetadata metadata;
	/**
	 * One client per connection, so the ids it fetched serve the connection's later queries.
	 */
	final RestClient client;

	AsanaProviderLink(AsanaConnection connection) {
		this.connection = connection;
		this.metadata = new SysTableMetadata(connection);
		this.client = new RestClient(connection.getProperty("OAuthAccessToken"));
	}

	/**
	 * A statement that is not a SELECT goes to the metadata handler too, which refuses it with
	 * code 400.
	 */
	@Override
	public ResultSet2 execute(Command command, ParameterCollection parameters, int flags) throws Exception {
		ParsedQuery query = command.getParsedQuery();
		QueryStat stat = QueryStats.start(connection.getConnectionId(), query.getSql());
		try {
			if (query.getSelect() == null || isSysTable(query.getSelect().getTableName())) {
				return metadata.execute(command, parameters, flags);
			}
			return readTable(query.getSelect(), flags);
		}
		finally {
			stat.running = false;
		}
	}

	/**
	 * The Asana tables and views have the columns their schema documents give.
	 */
	@Override
	public ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception {
		if (isSysTable(table)) {
			return metadata.getColumns(catalog, schema, table);
		}
		ColumnInfo[] columns = connection.getColumns(catalog, schema, table, new ColumnOptions());
		if (columns.length == 0) {
			throw new MetadataException("", "The table [" + table + "] does not exist.");
		}
		return columns;
	}

	@Override
	public ProviderLink getParent() {
		return metadata;
	}

	/**
	 * The rows of an Asana table or view for the one value the WHERE gives each filterable column,
	 * with every column of the table; the query engine applies the rest of the statement. The
	 * answer leaves out the values the request's path carries and those of its inputs (mirror and
	 * required columns), so each row takes them back.
	 */
	private ResultSet2 readTable(SelectStatement select, int flags) throws Exception {
		String table = select.getTableName();
		ColumnInfo[] columns = getColumns(null, null, table);
		if (StatementFlags.isSchemaOnly(flags)) {
			return new ListResult(columns, new ArrayList<Object[]>());
		}
		Row filters = new Row();
		Row inputs = new Row();
		for (ColumnInfo column : columns) {
			ResultParameter[] values = ParameterLookup.findAll(select.getQuery(), column.getColumnName());
			String name = column.getColumnName().toLowerCase();
			if (StringUtil.toBoolean(column.getProperty("other:filterable"), false) && values != null && values.length == 1
					&& values[0] instanceof ParameterExpression) {
				filters.put(name, ((ParameterExpression) values[0]).getStringValue());
				if (StringUtil.toBoolean(column.getProperty("other:mirror"), false) || StringUtil.toBoolean(column.getProperty("required"), false)) {
					inputs.put(name, filters.get(name));
				}
			}
		}
		AsanaTaskSource source = new AsanaTaskSource();
		source.initialize();
		source.prepare(new QueryRequest(OperationType.SELECT, table, filters, connection, client));
		CustomFieldPager pager = new CustomFieldPager();
		pager.initialize(new GlobalContext(connection, source));
		List<Object[]> rows = new ArrayList<Object[]>();
		List<Row> answer = pager.read();
		for (String name : source.queryBuilder.placed) {
			inputs.put(name, filters.get(name));
		}
		for (Row row : answer) {
			for (String key : inputs.keys()) {
				if (inputs.get(key) != null) {
					row.put(key, inputs.get(key));
				}
			}
			ColumnInfo[] read = source.columnSet.getColumns();
			Object[] values = new Object[read.length];
			for (int i = 0; i < values.length; i++) {
				values[i] = typed(row.get(read[i].getColumnName()), read[i].getDataType());
			}
			rows.add(values);
		}
		return new ListResult(source.columnSet.getColumns(), rows);
	}

	/**
	 * JSON text as the column's type: a whole number, a boolean, or text.
	 */
	private static Object typed(String text, int type) {
		if (text == null) {
			return null;
		}
		switch (type) {
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.BIGINT:
			return Long.valueOf(text);
		case Types.BOOLEAN:
			return Boolean.valueOf(text);
		default:
			return text;
		}
	}

	static boolean isSysTable(String table) {
		return table != null && table.toLowerCase().startsWith("sys_");
	}
}
