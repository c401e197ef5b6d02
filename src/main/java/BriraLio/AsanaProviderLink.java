package BriraLio;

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
	 * The rows of an Asana table or view for the values the WHERE gives its filterable columns,
	 * with every column of the table; the query engine applies the rest of the statement. The
	 * answer leaves out the filter values a request path carries, so each row takes them back.
	 */
	private ResultSet2 readTable(SelectStatement select, int flags) throws Exception {
		String table = select.getTableName();
		ColumnInfo[] columns = getColumns(null, null, table);
		if (StatementFlags.isSchemaOnly(flags)) {
			return new ListResult(columns, new ArrayList<Object[]>());
		}
		Row filters = new Row();
		for (ColumnInfo column : columns) {
			ResultParameter value = ParameterLookup.findOne(select.getQuery(), column.getColumnName(), false);
			if (StringUtil.toBoolean(column.getProperty("other:filterable"), false) && value instanceof ParameterExpression) {
				filters.put(column.getColumnName().toLowerCase(), ((ParameterExpression) value).getStringValue());
			}
		}
		AsanaTaskSource source = new AsanaTaskSource();
		source.initialize();
		source.prepare(new QueryRequest(OperationType.SELECT, table, filters, connection, client));
		CustomFieldPager pager = new CustomFieldPager();
		pager.initialize(new GlobalContext(connection, source));
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Row row : pager.read()) {
			for (String key : filters.keys()) {
				row.put(key, filters.get(key));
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
		case 4:
		case 5:
		case -5:
			return Long.valueOf(text);
		case 16:
			return Boolean.valueOf(text);
		default:
			return text;
		}
	}

	private static boolean isSysTable(String table) {
		return table != null && table.toLowerCase().startsWith("sys_");
	}
}
