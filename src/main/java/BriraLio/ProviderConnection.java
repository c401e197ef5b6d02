package BriraLio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A connection whose provider describes its own catalogs, tables, columns, keys and procedures,
 * as the sys_ tables list them. It also keeps what the connection did: its last batch write and
 * the table copies it made. Options are the process-wide Config values.
 */
public abstract class ProviderConnection extends Connection {

	/**
	 * Tells this connection's queries apart from other connections' in QueryStats.
	 */
	private final String connectionId = UUID.randomUUID().toString();
	private BatchResult batchResult;
	private final List<SyncStatusReader.Entry> tableCopies = new ArrayList<SyncStatusReader.Entry>();

	protected ProviderConnection(Map<String, String> properties) {
		super(properties);
	}

	String getConnectionId() {
		return connectionId;
	}

	public abstract ProviderSettings getProviderSettings();

	public abstract Catalog[] getCatalogs() throws Exception;

	/**
	 * The schemas of the catalog; a null catalog means every catalog.
	 */
	public abstract SchemaInfo[] getSchemas(String catalog) throws Exception;

	public abstract String getDefaultCatalog();

	public abstract String getDefaultSchema();

	/**
	 * Whether the provider runs a SQL feature such as "aggs", "groupby" or "joins".
	 */
	public abstract boolean supports(String feature);

	/**
	 * In this and the listings below a null catalog, schema or table name matches any; names
	 * ignore case. Null table types match every type.
	 */
	public abstract TableList getTableListBasic(String catalog, String schema, String table, String[] tableTypes,
			ListOptions options) throws MetadataException;

	/**
	 * The listing with the table types CustomizedTableTypeExtension adds; a provider that adds
	 * none lists as getTableListBasic does.
	 */
	public TableList getTableList(String catalog, String schema, String table, String[] tableTypes, ListOptions options)
			throws MetadataException {
		return getTableListBasic(catalog, schema, table, tableTypes, options);
	}

	public abstract TableList getViews(String catalog, String schema, String table) throws MetadataException;

	public abstract TableList getTablesViews(String catalog, String schema, String table, boolean includeHidden)
			throws MetadataException;

	public abstract ColumnInfo[] getColumns(String catalog, String schema, String table, ColumnOptions options)
			throws MetadataException;

	public abstract ColumnSet getPrimaryKeyColumns(String catalog, String schema, String table) throws MetadataException;

	public abstract IndexList getIndexes(String catalog, String schema, String table) throws MetadataException;

	/**
	 * Kind 1 gives the keys the table's columns hold (imported), kind 2 the keys of other tables
	 * that reference it (exported).
	 */
	public abstract ForeignKeyInfo[] getForeignKeys(String catalog, String schema, String table, int kind)
			throws MetadataException;

	public abstract ProcedureCollection getProcedures(String catalog, String schema, String procedure,
			boolean includeHidden) throws MetadataException;

	public abstract ParameterList getProcedureParameters(String catalog, String schema, String procedure)
			throws MetadataException;

	/**
	 * The names of the properties this connection holds, set or by default.
	 */
	public List<String> getPropertyNames() {
		return new ArrayList<String>(getProperties().keySet());
	}

	public boolean getOption(ConfigOption option, boolean defaultValue) {
		return Config.INSTANCE.getBoolean(option, defaultValue);
	}

	public String getOption(ConfigOption option, String defaultValue) {
		return Config.INSTANCE.getString(option, defaultValue);
	}

	public Object getOptionObject(ConfigOption option) {
		return Config.INSTANCE.getValue(option);
	}

	/**
	 * An option named by text rather than by a ConfigOption is a connection property.
	 */
	public boolean getOption(String name, boolean defaultValue) {
		return StringUtil.toBoolean(getProperty(name), defaultValue);
	}

	/**
	 * The last batch written through this connection, or null.
	 */
	public BatchResult getBatchResult() {
		return batchResult;
	}

	/**
	 * Records a batch write of the rows, each an array in column order, as the last batch. Every
	 * row was written: a failing row fails the whole write.
	 */
	void recordBatch(KeyReference table, ColumnInfo[] columns, List<Object[]> rows) {
		List<Row> records = new ArrayList<Row>();
		for (Object[] values : rows) {
			Row record = RowFactory.create();
			for (int i = 0; i < columns.length; i++) {
				record.put(columns[i].getColumnName(), values[i]);
			}
			record.put("Success", "true");
			records.add(record);
		}
		// Rows are written with REPLACE, which inserts or updates by key.
		batchResult = new BatchResult(table, records, UUID.randomUUID().toString(), new ParsedQuery(null, null, OperationType.UPSERT));
	}

	/**
	 * A batch keeps its rows in its BatchResult, so no result is stored by name.
	 */
	public ResultStore getResultStore() {
		return name -> {
			throw new MetadataException("", "No result is stored as " + name + ".");
		};
	}

	/**
	 * The table copies this connection made, oldest first.
	 */
	List<SyncStatusReader.Entry> getSyncProvider() {
		return tableCopies;
	}

	void recordCopy(KeyReference source, KeyReference destination) {
		tableCopies.add(new SyncStatusReader.Entry(source.getTable(), destination.getTable()));
	}

	/**
	 * Appends the message to the Logfile when its level is within the Verbosity. As for the
	 * SQLite provider's log, a Verbosity that is not a number keeps level 1: callers log failures
	 * they mean to pass over.
	 */
	public void logMessage(String message, int level) {
		int verbosity = 1;
		try {
			verbosity = StringUtil.parseInt(getProperty("Verbosity"), 1);
		}
		catch (MetadataException e) {
			// level 1 stays
		}
		new ConnectionLogger(null, getLogTarget(), verbosity, 0).log(message, level);
	}
}
