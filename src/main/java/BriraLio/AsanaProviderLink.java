package BriraLio;

/**
 * The head of an Asana connection's provider chain. It records every query it runs in
 * QueryStats and hands the sys_ tables to its SysTableMetadata, the next link; the Asana tables
 * and views are described but not yet read.
 */
class AsanaProviderLink implements ProviderLink, EnhancedSqlMarker {

	private final AsanaConnection connection;
	private final SysTableMetadata metadata;

	AsanaProviderLink(AsanaConnection connection) {
		this.connection = connection;
		this.metadata = new SysTableMetadata(connection);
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
			throw new MetadataException("", "The table [" + query.getSelect().getTableName() + "] cannot be read: only the sys_ tables are served.");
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

	private static boolean isSysTable(String table) {
		return table != null && table.toLowerCase().startsWith("sys_");
	}
}
