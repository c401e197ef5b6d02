/*
 * Adapts the JDBC data provider to SQLite files. The connection string is built from a "database"
 * or "datasource" property that must name an existing file, and the metadata shows one fixed
 * catalog, "Exempla", with one schema named after the product. Inserts work in two steps:
 * prepareInsert builds a REPLACE statement with numbered placeholders, and bindParameters fills
 * those placeholders by position. Before binding, convertValue reshapes times, booleans and
 * decimals, and getTypeInfo, mapDataType and readColumnInfo map between JDBC types and SQLite
 * storage names.
 */
package BriraLio;

import java.io.File;
import java.math.BigDecimal;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;


public class SqliteDataProvider extends JdbcDataProvider {
  private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
  /**
   * Used by convertValue to turn java.sql.Time values into text with milliseconds, such as
   * "13:05:09.045".
   */
  private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS");
	
  /**
   * buildConnectionString puts this prefix in front of the file path, and
   * parseConnectionProperties strips it off before reading the file and query parts.
   */
  private static final String[] JDBC_URL_PREFIX = { "jdbc:sqlite:" };
  public static final String CONNECTION_CLASS_NAME = "org.sqlite.Conn";
  /**
   * createDriver always loads this driver class, and isSqliteDriver also accepts driver names that
   * contain it.
   */
  public static final String DRIVER_CLASS_NAME = "org.sqlite.JDBC";
	
  public SqliteDataProvider(Connection connection) {
    super(connection);
  }
  @Override
  public ProviderSettings getConnectionSettings() {
    // Created on first use and cached in providerSettings, so later calls return the same object
    // with enabled left false.
    if (providerSettings == null){
      providerSettings = new ProviderSettings(new DefaultSettings());
      providerSettings.enabled = false;
    }
    return providerSettings;
  }
	
  @Override
  public ConnectionPropertyInfo getConnectionProperties() {
    propertyInfo = super.getConnectionProperties();
    // The only property name reported is "file", which is the key parseConnectionProperties always
    // fills.
    propertyInfo.propertyNames = new String[] { "file" };
    return propertyInfo;
  }
	
  @Override
  public Catalog[] getCatalogs2() throws Exception {
    // The provider must be open, but the catalog list is fixed and never read from the database.
    ensureOpen();
    log("Invoking getCatalogs()", 5);
    log("Single Catalog:" + "Exempla", 5);
		
    return new Catalog[] {
      new Catalog("Exempla", null)
    };
  }
	
  @Override
  public SchemaInfo[] getSchemas2(String catalog)
    throws Exception
  {
    ensureOpen();
    log(StringUtil.format("Invoking getSchemas({0})", new String[] {catalog }), 5);
		
    // Only the single fixed catalog has schemas
    if (catalog != null && !StringUtil.textEquals(catalog, "Exempla"))
      return new SchemaInfo[0];
		
    log(StringUtil.format("Single Schema. Catalog:{0}, Schema:{1}", new String[] {
      "Exempla",
      getProductName()
    }), 5);
    return new SchemaInfo[] {
      new SchemaInfo("Exempla", getProductName(), null)
    };
  }
	
  @Override
  public ColumnCreatePlan prepareColumnCreate(ResultSet2 resultset, KeyReference table, UpdateCapabilities updateCapabilities)
    throws Exception
  {
    // Works on a clone, so the flags cleared below do not change the capabilities object the
    // caller passed in.
    UpdateCapabilities capabilities = updateCapabilities.clone();
		
    // Column type and size changes are not applied
    if (capabilities.supports(1)) {
      if (capabilities.contains(32)) {
	// -33 is the bitwise complement of 32, so this clears only the data type bit; likewise -17
	// clears only bit 16. Each cleared bit logs a level-2 issue, and this happens only when
	// supports(1) is true.
	capabilities.flags &= -33;
	reportIssue(2, "", "The column data type alteration is disabled.", null);
      } 
			
      if (capabilities.contains(16)) {
	capabilities.flags &= -17;
	reportIssue(2, "", "The column size alteration is disabled.", null);
      }
    }
		
    return super.prepareColumnCreate(resultset, table, capabilities);
  }
	
  @Override
  public PreparedStatement prepareInsert(KeyReference table, ColumnInfo[] columns)
    throws Exception
  {
    StringBuilder cols = new StringBuilder();
    StringBuilder vals = new StringBuilder();
		
    for (int i = 0; i < columns.length; i++) {
      ColumnInfo column = columns[i];
			
      if (cols.length() > 0) {
	cols.append(",");
	vals.append(",");
      } 
			
      cols.append(sqlDialect.quoteIdentifier(column.getColumnName()));
      // Placeholders are numbered from @p1 in column order, which matches the 1-based positions
      // bindParameters uses. For columns a and b with the default "?" format, the query becomes
      // REPLACE INTO t (a,b) VALUES (?,?) with the names quoted by the dialect.
      vals.append(new ParameterExpression("@p" + (i + 1)).toSql(sqlDialect));
    } 
		
    String fullname = getQualifiedName(table);
    // In SQLite, REPLACE INTO deletes any row that conflicts on a unique key or primary key and
    // then inserts the new row, so an insert of an existing key overwrites that row.
    String query = "REPLACE INTO " + fullname + " (" + cols.toString() + ")" + " VALUES (" + vals.toString() + ")";
		
    return jdbcConnection.prepareStatement(query);
  }

  @Override
  public void bindParameters(PreparedStatement statement, ColumnInfo[] columns, Object[] values)
    throws Exception
  {
    // The loop count comes from columns, so values needs at least that many entries. Value i is
    // bound to parameter i + 1, so the order must match the columns that were given to
    // prepareInsert.
    for (int i = 0; i < columns.length; i++) {
      statement.setObject(i + 1, values[i]);
    } 
  }
  @Override
  public KeyReference copyTable(KeyReference source, KeyReference destination, boolean truncateData)
    throws Exception
  {
    // The returned reference uses the normalized destination names, and the qualified table name
    // is built from those same names.
    KeyReference target = new KeyReference(normalizeIdentifier(destination.getCatalog()), normalizeIdentifier(destination.getSchema()), normalizeIdentifier(destination.getTable()));
    String tableName = getQualifiedName(target);
    String from = getQualifiedName(source);
		
    // The CREATE below has no IF NOT EXISTS, so in SQLite it fails if the target already exists;
    // only truncateData drops the target first.
    if (truncateData) {
      String drop = StringUtil.format("DROP TABLE IF EXISTS {0};\n", new String[] {
	tableName
      });
			
      execute(new Command(new ParsedQuery(drop, null, OperationType.UNKNOWN), 1), null, 0);
    } 
		
    // CREATE TABLE AS SELECT copies the column names and rows of the source in one statement.
    String create = StringUtil.format("CREATE TABLE {0} AS SELECT * FROM {1};", new String[] {
      tableName,
      from
    });
		
    execute(new Command(new ParsedQuery(create, null, OperationType.UNKNOWN), 1), null, 0);
    // The copy is recorded only when the connection properties object is a ProviderConnection.
    if (properties instanceof ProviderConnection)
      ((ProviderConnection) properties).recordCopy(source, target);
		
    return target;
  }
	
  @Override
  protected String getProductName() {
    return "SQLite";
  }
	
  @Override
  protected JdbcDriver createDriver(String connection, String path, HashMap<String, String> dict)
    throws Exception
  {
    // The connection, path and property arguments are ignored, so every call gets the same driver
    // class.
    return JdbcDriver.forClassName(DRIVER_CLASS_NAME);
  }
	
  @Override
  protected JdbcDialect createDialect() {
    return new JdbcDialect(this, false, false);
  }
	
  @Override
  protected String getCatalogName(MetadataReader reader) throws Exception {
    // Returns the same fixed catalog as getCatalogs2, so metadata read from columns agrees with
    // the catalog list.
    return "Exempla";
  }
	
  @Override
  protected String getSchemaName(MetadataReader reader) throws Exception {
    return getProductName();
  }
	
  @Override
  protected String buildConnectionString(HashMap<String, String> properties)
    throws Exception
  {
    // "database" is checked first and "datasource" is used only when "database" is missing. For
    // database=app.db with that file present, the result is "jdbc:sqlite:app.db".
    String filePath = properties.get("database");
		
    if (filePath == null)
      filePath = properties.get("datasource");
		
    // A missing or empty path fails with a different message from a path that does not exist, so
    // the caller can tell the two cases apart.
    if (filePath != null && filePath.length() > 0) {
      File file = new File(filePath);
			
      if (!file.exists()) {
	throw new MetadataException("SQLite", "The specified database could not be found: " + filePath + ".");
      } 
			
      return JDBC_URL_PREFIX[0] + filePath;
    } 
		
    throw new MetadataException("SQLite", "You must provide a value for the database to connect to.");
  }
	
  @Override
  protected ColumnInfo readColumnInfo(MetadataReader reader, List<String> primaryKeys, String defaultCatalog, String defaultSchema, String defaultTable)
    throws Exception
  {
    String catalog = reader.getStringOrDefault("TABLE_CAT", defaultCatalog);
    String schema = reader.getStringOrDefault("TABLE_SCHEM", defaultSchema);
    String table = reader.getStringOrDefault("TABLE_NAME", defaultTable);
    String column = reader.getString("COLUMN_NAME");
    String rawType = reader.getString("TYPE_NAME");
		
    // The column type comes from the declared type name, not from the driver's DATA_TYPE.
    int type = SqlTypes.fromTypeName(rawType);
    // The names bigint and blob are forced to BIGINT and BINARY, whatever fromTypeName
    // returns for them.
    if (StringUtil.textEquals(rawType, "bigint"))
      type = Types.BIGINT;
    else if (StringUtil.textEquals(rawType, "blob"))
      type = Types.BINARY;		
		
    int fallbackDataType = mapSqlType(reader.getIntOrDefault("DATA_TYPE", SqlTypes.UNKNOWN));
		
    // This if makes fallbackDataType equal to type in every case, so the type derived from the
    // name always wins over the mapped DATA_TYPE.
    if (type != fallbackDataType) {
      fallbackDataType = type;
    }
		
    // Searchability uses the raw DATA_TYPE and the raw type name, not the type resolved above.
    String searchable = getSearchability(reader.getIntOrDefault("DATA_TYPE", SqlTypes.UNKNOWN), rawType);
		
    // The list holds name and value pairs one after the other: the resolved type's name, then
    // whether the column is searchable.
    List extendedProperties = new ArrayList();
    extendedProperties.add("SystemDataType");
    extendedProperties.add(getTypeName(fallbackDataType));
    extendedProperties.add("isSearchable");
    extendedProperties.add(searchable);
		
    // If COLUMN_SIZE is missing, the length defaults to 2000, and precision is derived from that
    // length and the resolved type.
    int length = reader.getIntOrDefault("COLUMN_SIZE", 2000);
		
    // Nullability uses IS_NULLABLE when it can be read as a boolean, and otherwise falls back to
    // comparing NULLABLE with columnNullable. Whether a column is part of the primary key is
    // checked against the given list by name.
    return new ColumnInfo(
      reader.getInt("ORDINAL_POSITION"), 
      catalog, schema, table, column, 
      fallbackDataType, 0, 
      length, 
      TypeSizes.getPrecision(fallbackDataType, length), 
      reader.getInt("DECIMAL_DIGITS"), 
      reader.getBoolean("IS_GENERATEDCOLUMN"), 
      true, 
      false, 
      StringUtil.toBoolean(reader.getString("IS_NULLABLE"), (reader.getInt("NULLABLE") == DatabaseMetaData.columnNullable)), 
      reader.getBoolean("ISREADONLY"), 
      containsColumn(primaryKeys, column), 
      StringUtil.toBoolean(reader.getString("IS_AUTOINCREMENT"), false), 
      reader.getString("REMARKS"), null, extendedProperties
    );
  }
	
  @Override
  protected String buildMaxQuery(String column, String catalog, String schema, String table)
    throws Exception
  {
    // The column is inserted as given, without quoting, and the result is aliased with the
    // column's own name, as in SELECT MAX(id) AS id FROM t.
    return StringUtil.format(
      "SELECT MAX({0}) AS {1} FROM {2}", 
      new String[] {
	column, column, getQualifiedName(new KeyReference(catalog, schema, table))
      }
    );
  }
	
  @Override
  protected int mapDataType(int sqlType) {
    switch (sqlType) {
      // Every other type is returned unchanged; getTypeInfo likewise lists BOOLEAN with the
      // storage name INT.
      case Types.BOOLEAN: // booleans are stored as integers
	return Types.INTEGER;
    } 
		
    return sqlType;
  }
  @Override
  protected Object convertValue(Object value, int columnType, int jdbcBaseType)
    throws Exception
  {
    // A null value is returned before any conversion, so it is bound as null.
    if (value == null)
      return null;
		
    if (value instanceof FormattableValue)
      value = convertFormattable((FormattableValue)value, timeZone);
		
    // TIME values are sent as text such as "13:05:09.045", not as java.sql.Time. BOOLEAN values
    // become 1 or 0.
    if (columnType == Types.TIME && value instanceof Time)
      return TIME_FORMAT.format(value);
		
    // true becomes 1 and false becomes 0. The value then goes on to the BigDecimal check, which it
    // does not match, so an Integer is returned.
    if (columnType == Types.BOOLEAN && value instanceof Boolean)
      value = ((Boolean)value).booleanValue() ? 1 : 0;
		
    // The driver binds a BigDecimal as text, which SQLite orders after every number wherever no
    // column type converts it, as beside an aggregate. Whole numbers that fit a long go as long,
    // fractions as double.
    if (value instanceof BigDecimal) {
      BigDecimal number = (BigDecimal)value;
      // For example, 12.50 has scale 2 and becomes the double 12.5, and 1200 has scale 0 and
      // precision 4 and becomes the long 1200. A value with 19 or more digits stays a BigDecimal,
      // because only 18 digits always fit in a long.
      if (number.scale() > 0)
	value = number.doubleValue();
      else if (number.precision() < 19)
	value = number.longValue();
    }
		
    return value;
  }
  @Override
  protected ProviderLogger createLogger() {
    // The verbosity defaults to 1. If parsing throws a MetadataException, level keeps the value 1
    // that it had before the attempt.
    String verbosity = properties.getProperty("Verbosity");
    int level = 1;
    if (!StringUtil.isEmpty(verbosity)) {
      try {
	level = StringUtil.parseInt(verbosity, 1);
      }
      catch (MetadataException metadataexception) {
	// just leave level at what it is and do nothing about it
      } 
    } 
		
    return new ConnectionLogger(this, properties.getLogTarget(), level, 2);
  }
  @Override
  protected Vector getTypeInfo() {
    // Builds a new list on every call with twelve entries. Several JDBC types share one SQLite
    // storage name: BOOLEAN, BIGINT, INTEGER and SMALLINT map to INT; FLOAT, DOUBLE and DECIMAL
    // map to REAL; TIME and TIMESTAMP map to DATETIME.
    Vector list = new Vector();
		
    TypeInfo info = new TypeInfo();
    info.typeName = "TEXT";
    info.dataType = Types.VARCHAR;
    info.precision = Integer.MAX_VALUE;
    info.localTypeName = "TEXT";
    info.createParams = null;
    info.jdbcTypeName = "VARCHAR";
    info.nullable = true;
    info.searchable = true;
    info.literalPrefix = null;
    info.literalSuffix = null;
    list.add(info);
		
    info = new TypeInfo();
    info.typeName = "INT";
    // BOOLEAN is listed with the storage name INT and the JDBC type name BIT, in line with
    // mapDataType and convertValue, which store booleans as integers.
    info.dataType = Types.BOOLEAN;
    info.precision = 10;
    info.localTypeName = "INT";
    info.createParams = null;
    info.jdbcTypeName = "BIT";
    info.nullable = true;
    info.searchable = true;
    info.literalPrefix = null;
    info.literalSuffix = null;
    list.add(info);
		
    info = new TypeInfo();
    info.typeName = "BLOB";
    info.dataType = Types.BINARY;
    info.precision = Integer.MAX_VALUE;
    info.localTypeName = "BLOB";
    info.createParams = null;
    info.jdbcTypeName = "BINARY";
    info.nullable = true;
    info.searchable = true;
    info.literalPrefix = null;
    info.literalSuffix = null;
    list.add(info);
		
    info = new TypeInfo();
    info.typeName = "INT";
    info.dataType = Types.BIGINT;
    info.precision = 10;
    info.localTypeName = "INT";
    info.createParams = null;
    info.jdbcTypeName = "BIGINT";
    info.nullable = true;
    info.searchable = true;
    info.literalPrefix = null;
    info.literalSuffix = null;
    list.add(info);
		
    info = new TypeInfo();
    info.typeName = "INT";
    info.dataType = Types.INTEGER;
    info.precision = 10;
    info.localTypeName = "INT";
    info.createParams = null;
    info.jdbcTypeName = "INTEGER";
    info.nullable = true;
    info.searchable = true;
    info.literalPrefix = null;
    info.literalSuffix = null;
    list.add(info);
		
    info = new TypeInfo();
    info.typeName = "INT";
    info.dataType = Types.SMALLINT;
    info.precision = 10;
    info.localTypeName = "INT";
    info.createParams = null;
    info.jdbcTypeName = "SMALLINT";
    info.nullable = true;
    info.searchable = true;
    info.literalPrefix = null;
    info.literalSuffix = null;
    list.add(info);
		
    info = new TypeInfo();
    info.typeName = "REAL";
    info.dataType = Types.FLOAT;
    info.precision = 53;
    info.localTypeName = "REAL";
    info.createParams = null;
    info.jdbcTypeName = "FLOAT";
    info.nullable = true;
    info.searchable = true;
    info.literalPrefix = null;
    info.literalSuffix = null;
    list.add(info);
		
    info = new TypeInfo();
    info.typeName = "REAL";
    info.dataType = Types.DOUBLE;
    info.precision = 53;
    info.localTypeName = "REAL";
    info.createParams = null;
    info.jdbcTypeName = "DOUBLE";
    info.nullable = true;
    info.searchable = true;
    info.literalPrefix = null;
    info.literalSuffix = null;
    list.add(info);
		
    info = new TypeInfo();
    info.typeName = "REAL";
    info.dataType = Types.DECIMAL;
    info.precision = 53;
    info.localTypeName = "REAL";
    info.createParams = null;
    info.jdbcTypeName = "DECIMAL";
    info.nullable = true;
    info.searchable = true;
    info.literalPrefix = null;
    info.literalSuffix = null;
    list.add(info);
		
    info = new TypeInfo();
    info.typeName = "DATE";
    info.dataType = Types.DATE;
    info.precision = 3;
    info.localTypeName = "DATE";
    info.createParams = null;
    info.jdbcTypeName = "DATE";
    info.nullable = true;
    info.searchable = true;
    info.literalPrefix = null;
    info.literalSuffix = null;
    list.add(info);
		
    info = new TypeInfo();
    info.typeName = "DATETIME";
    info.dataType = Types.TIME;
    info.precision = 5;
    info.localTypeName = "DATETIME";
    info.createParams = null;
    info.jdbcTypeName = "TIME";
    info.nullable = true;
    info.searchable = true;
    info.literalPrefix = null;
    info.literalSuffix = null;
    list.add(info);
		
    info = new TypeInfo();
    info.typeName = "DATETIME";
    info.dataType = Types.TIMESTAMP;
    info.precision = 8;
    info.localTypeName = "DATETIME";
    info.createParams = null;
    info.jdbcTypeName = "TIMESTAMP";
    info.nullable = true;
    info.searchable = true;
    info.literalPrefix = null;
    info.literalSuffix = null;
    list.add(info);
		
    return list;
  }
  @Override
  protected int mapSqlType(int sqlType) {
    return super.mapSqlType(sqlType);
  }
  @Override
  protected Hashtable parseConnectionProperties(String connectionString)
    throws Exception
  {
    // After the prefix is stripped, the text before "?" is the file path and the text after it is
    // parsed as query parameters. For "jdbc:sqlite:app.db?" there is no query text, so only
    // file=app.db is set.
    connectionString = stripPrefix(connectionString, JDBC_URL_PREFIX);
    int queryStart = connectionString.indexOf("?");
    Hashtable values = null;
    String file = null;
    if (queryStart != -1) {
      if (queryStart + 1 < connectionString.length())
	values = ParameterLookup.parseQuery(connectionString.substring(queryStart + 1));
      file = connectionString.substring(0, queryStart);
    } else {
      file = connectionString;
    } 
    if (values == null) {
      values = new Hashtable();
    }
    // This put always runs, so "file" overwrites any parameter of the same name in the query.
    values.put("file", file);
    return values;
  }
  @Override
  protected Object readValue(ResultSet rows, int ordinal, int sourceType)
    throws Exception
  {
    // TIMESTAMP columns are read with the provider's time zone. All other types go to the
    // base class.
    if (sourceType == Types.TIMESTAMP) {
      return readTimestamp(rows, ordinal, timeZone);
    }
		
    return super.readValue(rows, ordinal, sourceType);
  }
  private boolean containsColumn(List<String> primaryKey, String column)
  {
    // A null list means there is no primary key, so the result is false. Names are compared with
    // StringUtil.textEquals, not with equals.
    if (primaryKey != null) {
      for(String s: primaryKey) {
	if (StringUtil.textEquals(s, column)) {
	  return true;
	}
      }
    }
		
    return false;
  } 
  public static boolean isSqliteDriver(String driver) {
    // A null or empty driver name is rejected before the substring checks.
    return !StringUtil.isEmpty(driver) && (StringUtil.containsIgnoreCase(driver, "sqlite") || StringUtil.containsIgnoreCase(driver, DRIVER_CLASS_NAME));
  }
}
