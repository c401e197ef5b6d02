package BriraLio;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Base of the providers that reach a database through JDBC. It opens the database from the owning
 * connection's properties, describes tables from the driver's metadata, runs commands and writes
 * results into tables; a subclass gives the driver, the connection string and the type rules.
 */
public abstract class JdbcDataProvider implements ProviderLink {

	/**
	 * The owning connection, read for its property values and its log target.
	 */
	protected final Connection properties;
	protected ProviderSettings providerSettings;
	protected ConnectionPropertyInfo propertyInfo;
	protected JdbcDialect sqlDialect;
	protected java.sql.Connection jdbcConnection;
	/**
	 * Stored date and time text is read as UTC, so a file reads the same on every machine.
	 */
	protected TimeZone timeZone = TimeZone.getTimeZone("UTC");
	private ProviderLogger logger;

	/**
	 * The provider serves the connection's tables unless another link already does.
	 */
	protected JdbcDataProvider(Connection connection) {
		this.properties = connection;
		if (connection.getProviderLink() == null) {
			connection.setProviderLink(this);
		}
	}

	public abstract ProviderSettings getConnectionSettings();

	/**
	 * The names of the properties the owning connection sets.
	 */
	public ConnectionPropertyInfo getConnectionProperties() {
		ConnectionPropertyInfo info = new ConnectionPropertyInfo();
		info.propertyNames = properties.getProperties().keySet().toArray(new String[0]);
		return info;
	}

	public abstract Catalog[] getCatalogs2() throws Exception;

	public abstract SchemaInfo[] getSchemas2(String catalog) throws Exception;

	public abstract PreparedStatement prepareInsert(KeyReference table, ColumnInfo[] columns) throws Exception;

	public abstract void bindParameters(PreparedStatement statement, ColumnInfo[] columns, Object[] values) throws Exception;

	public abstract KeyReference copyTable(KeyReference source, KeyReference destination, boolean truncateData) throws Exception;

	protected abstract String getProductName();

	protected abstract JdbcDriver createDriver(String connection, String path, HashMap<String, String> properties) throws Exception;

	protected abstract JdbcDialect createDialect();

	protected abstract String getCatalogName(MetadataReader reader) throws Exception;

	protected abstract String getSchemaName(MetadataReader reader) throws Exception;

	protected abstract String buildConnectionString(HashMap<String, String> properties) throws Exception;

	protected abstract ColumnInfo readColumnInfo(MetadataReader reader, List<String> primaryKeys,
			String defaultCatalog, String defaultSchema, String defaultTable) throws Exception;

	protected abstract String buildMaxQuery(String column, String catalog, String schema, String table) throws Exception;

	/**
	 * The type a column of this SQL type is stored as.
	 */
	protected abstract int mapDataType(int sqlType);

	protected abstract Object convertValue(Object value, int columnType, int jdbcBaseType) throws Exception;

	protected abstract ProviderLogger createLogger();

	protected abstract Vector getTypeInfo();

	protected abstract Hashtable parseConnectionProperties(String connectionString) throws Exception;

	/**
	 * Opens the database once: the connection's property names, lower-cased and without spaces,
	 * give the connection string, whose driver then connects.
	 */
	protected void ensureOpen() throws Exception {
		if (jdbcConnection != null) {
			return;
		}
		HashMap<String, String> settings = new HashMap<String, String>();
		// A connection whose cache database has its own connection string reads it from there.
		String cache = properties.getProperty("CacheConnection");
		Map<String, String> source = StringUtil.isEmpty(cache) ? properties.getProperties() : ConnectionPropertiesBase.split(cache);
		for (Map.Entry<String, String> property : source.entrySet()) {
			settings.put(property.getKey().toLowerCase().replace(" ", ""), property.getValue());
		}
		String url = buildConnectionString(settings);
		jdbcConnection = createDriver(url, null, settings).connect(url, new Properties());
		sqlDialect = createDialect();
	}

	protected void log(String message, int level) {
		if (logger == null) {
			logger = createLogger();
		}
		logger.log(message, level);
	}

	/**
	 * Severity 2 is a warning. Issues are logged at level 1, so every log shows them.
	 */
	protected void reportIssue(int severity, String code, String message, Throwable cause) {
		log((severity == 2 ? "Warning: " : "Error: ") + message, 1);
	}

	protected String getQualifiedName(KeyReference table) throws Exception {
		ensureOpen();
		return sqlDialect.qualify(table);
	}

	/**
	 * A name in double quotes loses them, and its doubled quotes become single.
	 */
	protected String normalizeIdentifier(String name) {
		if (name != null && name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
			return name.substring(1, name.length() - 1).replace("\"\"", "\"");
		}
		return name;
	}

	/**
	 * The searchable flag of the type named, or else of the SQL type, as text.
	 */
	protected String getSearchability(int jdbcType, String rawTypeName) {
		TypeInfo found = null;
		for (Object item : getTypeInfo()) {
			TypeInfo info = (TypeInfo) item;
			if (StringUtil.textEquals(info.typeName, rawTypeName)) {
				found = info;
				break;
			}
			if (found == null && info.dataType == jdbcType) {
				found = info;
			}
		}
		return String.valueOf(found != null && found.searchable);
	}

	/**
	 * The database's name for a SQL type, or null when it lists none.
	 */
	protected String getTypeName(int sqlType) {
		for (Object item : getTypeInfo()) {
			if (((TypeInfo) item).dataType == sqlType) {
				return ((TypeInfo) item).typeName;
			}
		}
		return null;
	}

	/**
	 * A date or time value is taken as the instant its text names in the time zone.
	 */
	protected Object convertFormattable(FormattableValue value, TimeZone zone) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		format.setTimeZone(zone);
		return new Timestamp(format.parse(value.format("yyyy-MM-dd HH:mm:ss.SSS")).getTime());
	}

	/**
	 * Removes the first prefix the text starts with, in any letter case.
	 */
	protected String stripPrefix(String text, String[] prefixes) {
		for (String prefix : prefixes) {
			if (text.regionMatches(true, 0, prefix, 0, prefix.length())) {
				return text.substring(prefix.length());
			}
		}
		return text;
	}

	protected Object readTimestamp(java.sql.ResultSet rows, int ordinal, TimeZone zone) throws Exception {
		return rows.getTimestamp(ordinal, Calendar.getInstance(zone));
	}

	protected int mapSqlType(int sqlType) {
		return sqlType;
	}

	protected Object readValue(java.sql.ResultSet rows, int ordinal, int sourceType) throws Exception {
		Object value = rows.getObject(ordinal);
		return rows.wasNull() ? null : value;
	}

	/**
	 * The columns of a table as the driver describes them, marked as keys where the table's
	 * primary key names them; none for a table that does not exist. The database is a file, so
	 * the catalog and schema are not asked.
	 */
	@Override
	public ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception {
		ensureOpen();
		DatabaseMetaData meta = jdbcConnection.getMetaData();
		// Drivers may refuse to list the keys of a missing table.
		try (java.sql.ResultSet tables = meta.getTables(null, null, table, null)) {
			if (!tables.next()) {
				return new ColumnInfo[0];
			}
		}
		List<String> primaryKeys = new ArrayList<String>();
		try (java.sql.ResultSet keys = meta.getPrimaryKeys(null, null, table)) {
			while (keys.next()) {
				primaryKeys.add(keys.getString("COLUMN_NAME"));
			}
		}
		List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
		try (java.sql.ResultSet rows = meta.getColumns(null, null, table, "%")) {
			MetadataReader reader = new MetadataReader(rows);
			while (rows.next()) {
				columns.add(readColumnInfo(reader, primaryKeys, getCatalogName(reader), getSchemaName(reader), table));
			}
		}
		return columns.toArray(new ColumnInfo[0]);
	}

	/**
	 * The table the table's first foreign key references, as the driver reports it, or null.
	 */
	String getReferencedTable(String table) throws Exception {
		ensureOpen();
		try (java.sql.ResultSet keys = jdbcConnection.getMetaData().getImportedKeys(null, null, table)) {
			return keys.next() ? keys.getString("PKTABLE_NAME") : null;
		}
	}

	/**
	 * A JDBC provider is the end of its chain.
	 */
	@Override
	public ProviderLink getParent() {
		return null;
	}

	/**
	 * Runs the command's SQL with the parameters bound in order. A SELECT gives its rows, or only
	 * its columns for a schema-only request; any other statement gives an empty result.
	 */
	@Override
	public ResultSet2 execute(Command command, ParameterCollection parameters, int flags) throws Exception {
		ensureOpen();
		ParsedQuery query = command.getParsedQuery();
		try (PreparedStatement statement = jdbcConnection.prepareStatement(query.getSql())) {
			for (int i = 0; parameters != null && i < parameters.size(); i++) {
				TypedValue parameter = parameters.get(i);
				// TypedValue's getSize gives its SQL type.
				int type = parameter.getSize();
				statement.setObject(i + 1, convertValue(parameter.getValue(), type, mapDataType(type)));
			}
			if (query.getOperationType() != OperationType.SELECT) {
				statement.execute();
				return new ListResult(new ColumnInfo[0], new ArrayList<Object[]>());
			}
			try (java.sql.ResultSet rows = statement.executeQuery()) {
				ResultSetMetaData meta = rows.getMetaData();
				ColumnInfo[] columns = new ColumnInfo[meta.getColumnCount()];
				for (int i = 0; i < columns.length; i++) {
					columns[i] = new ColumnInfo(i + 1, null, null, meta.getTableName(i + 1), meta.getColumnLabel(i + 1),
							mapSqlType(meta.getColumnType(i + 1)), 0, -1, meta.getPrecision(i + 1), meta.getScale(i + 1),
							false, true, false, meta.isNullable(i + 1) != ResultSetMetaData.columnNoNulls, false, false,
							meta.isAutoIncrement(i + 1), null, null, null);
				}
				List<Object[]> values = new ArrayList<Object[]>();
				while (!StatementFlags.isSchemaOnly(flags) && rows.next()) {
					Object[] row = new Object[columns.length];
					for (int i = 0; i < row.length; i++) {
						row[i] = readValue(rows, i + 1, columns[i].getDataType());
					}
					values.add(row);
				}
				return new ListResult(columns, values);
			}
		}
	}

	/**
	 * Builds the SQL type of each column in a table definition from the database's type names.
	 */
	private String columnDefinition(ColumnInfo column) {
		String type = getTypeName(mapDataType(column.getDataType()));
		return sqlDialect.quoteIdentifier(column.getColumnName()) + (type == null ? "" : " " + type);
	}

	/**
	 * Creates the table from the result's columns, with their keys as its primary key. A table that
	 * exists gains the columns it lacks when the capabilities allow altering it.
	 */
	public ColumnCreatePlan prepareColumnCreate(ResultSet2 resultset, KeyReference table,
			UpdateCapabilities updateCapabilities) throws Exception {
		ColumnCreatePlan plan = new ColumnCreatePlan();
		String name = getQualifiedName(table);
		TreeSet<String> existing = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (ColumnInfo column : getColumns(table.getCatalog(), table.getSchema(), table.getTable())) {
			existing.add(column.getColumnName());
		}
		if (existing.isEmpty()) {
			StringBuilder definitions = new StringBuilder();
			StringBuilder keys = new StringBuilder();
			for (ColumnInfo column : resultset.getColumnDefs()) {
				definitions.append(definitions.length() > 0 ? ", " : "").append(columnDefinition(column));
				if (column.isKey()) {
					keys.append(keys.length() > 0 ? ", " : "").append(sqlDialect.quoteIdentifier(column.getColumnName()));
				}
			}
			if (keys.length() > 0) {
				definitions.append(", PRIMARY KEY (").append(keys).append(")");
			}
			plan.statements.add("CREATE TABLE " + name + " (" + definitions + ")");
		}
		else if (updateCapabilities.supports(1)) {
			for (ColumnInfo column : resultset.getColumnDefs()) {
				if (!existing.contains(column.getColumnName())) {
					plan.statements.add("ALTER TABLE " + name + " ADD COLUMN " + columnDefinition(column));
				}
			}
		}
		return plan;
	}

	/**
	 * Writes every row of the result into the table, creating or altering the table first, and
	 * gives the number of rows written.
	 */
	public int writeResult(ResultSet2 result, KeyReference table, UpdateCapabilities updateCapabilities)
			throws Exception {
		for (String statement : prepareColumnCreate(result, table, updateCapabilities).statements) {
			execute(new Command(new ParsedQuery(statement, null, OperationType.UNKNOWN), 1), null, 0);
		}
		ColumnInfo[] columns = result.getColumnDefs();
		int count = 0;
		List<Object[]> written = new ArrayList<Object[]>();
		try (PreparedStatement statement = prepareInsert(table, columns)) {
			while (result.hasMoreRows()) {
				Object[] values = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					int type = columns[i].getDataType();
					values[i] = convertValue(result.getValueAt(i), type, mapDataType(type));
				}
				bindParameters(statement, columns, values);
				count += statement.executeUpdate();
				written.add(values);
			}
		}
		if (properties instanceof ProviderConnection) {
			((ProviderConnection) properties).recordBatch(table, columns, written);
		}
		return count;
	}
}
