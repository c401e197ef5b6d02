/*
 * Serves a fixed set of sys_ metadata tables, answering SELECT statements with rows built from the
 * connection's catalog, table, column, key, procedure, index and configuration data. getColumns
 * maps a table name to a column list that is built once under a shared lock and then reused by
 * every instance, and execute picks a row builder by the statement's table name. Execute first
 * reads the WHERE values for columns such as SchemaName, TableName and ColumnName, passing exact
 * names to the lookups and keeping LIKE patterns in instance fields that the row builders apply
 * afterwards. Custom columns parsed from configuration extend several tables, and the schema
 * methods and row builders read the same static lists, so cells follow the column order.
 */
package BriraLio;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class SysTableMetadata extends AbstractMetadata implements MetadataHandler {
   /**
    * Guards the lazy building of every static column list below and of the custom lists loaded
    * while they are built. Each schema method checks its list and fills it inside a block
    * synchronized on this object, so only the first caller builds it and later callers, from any
    * instance, reuse it for the life of the class.
    */
   private static Object cacheLock = new Object();
   /**
    * Cached column definitions, one list per sys_ table. Each stays null until its schema method
    * first runs and is not rebuilt afterwards, so custom column configuration is read only when a
    * list is first built.
    */
   private static List<ColumnInfo> catalogColumns;
   private static List<ColumnInfo> schemaColumns;
   private static List<ColumnInfo> tablesViewsColumns;
   private static List<ColumnInfo> tableListColumns;
   private static List<ColumnInfo> viewListColumns;
   private static List<ColumnInfo> tableColumnDefs;
   private static List<ColumnInfo> viewColumnDefs;
   private static List<ColumnInfo> procedureColumns;
   private static List<ColumnInfo> procedureParamColumns;
   private static List<ColumnInfo> keyColumnDefs;
   private static List<ColumnInfo> foreignKeyColumns;
   private static List<ColumnInfo> connectionPropColumns;
   private static List<ColumnInfo> sqlInfoColumns;
   private static List<ColumnInfo> queryStatsColumns;
   private static List<ColumnInfo> syncStatusColumns;
   private static List<ColumnInfo> identityColumns;
   private static List<ColumnInfo> indexColumns;
   private static List<ColumnInfo> optionColumns;
   private static List<ColumnInfo> informationColumns;
   /**
    * Maps each lower-cased sys_tablesviews column name to its position in a row. It is filled only
    * by tablesViewsSchema, and tablesViewsRows builds positional rows against it, so that schema
    * method has to have run before rows for sys_tablesviews are made.
    */
   private static HashMap tablesViewsIndex;
   /**
    * Custom columns parsed from configuration, each loaded once by its load method; null means not
    * loaded yet, while an empty list means nothing was configured. The same list adds the extra
    * columns to a schema and supplies their values in the matching row builder, so both sides walk
    * one order.
    */
   private static List<CustomColumn> customTableColumns;
   private static List<CustomColumn> customViewColumns;
   private static List<CustomColumn> customTables;
   private static List<CustomColumn> customViews;
   private static List<CustomColumn> customTableViewColumns;
   private static List<CustomColumn> customCatalogs;
   /**
    * Key listing modes.
    */
   private static final int modeBasic = 1;
   /**
    * The modes as the row builders read them: modeBasic lists every column, modeKeyed lists
    * primary keys and then imported foreign keys, modeKeyOnly lists primary keys only,
    * modeForeignKeyed lists imported foreign keys only, and modeImported and modeExported pick the
    * direction of the foreign key lookup. columnRows treats every mode from modeKeyed up as a
    * primary key lookup.
    */
   private static final int modeKeyed = 2;
   private static final int modeKeyOnly = 3;
   private static final int modeForeignKeyed = 4;
   private static final int modeImported = 5;
   private static final int modeExported = 6;
   private static String foreignKeyNameFormat = "FK_{0}_{1}_REF_{2}_{3}";
   /**
    * Filter values read by the last execute call with LIKE allowed, or null when the WHERE clause
    * has none. The row builders read them after the lookup to add pattern filters, so they only
    * hold meaningful values while that execute call runs. procedureFilter holds the raw
    * ProcedureName value instead.
    */
   private String schemaFilter;
   private String tableFilter;
   private String columnFilter;
   private String procedureFilter;
   /**
    * Characters that execute passes to escapeLike, with backslash as the escape character, before
    * checking whether a filter value is a LIKE pattern.
    */
   private char[] likeEscapeChars = new char[]{'%', '_', '^', '[', ']', '\\'};
   /**
    * Set only when a ProviderConnection is given; every lookup and option read in this class goes
    * through it.
    */
   private ProviderConnection connection;
   private ProviderSettings connectionSettings;

   /**
    * Keeps the connection and its settings only when conn is a ProviderConnection. With any other
    * Connection both fields stay null, and the methods below dereference this.connection, so they
    * need a ProviderConnection to run.
    */
   public SysTableMetadata(Connection conn) {
      super(conn, null);
      if(conn instanceof ProviderConnection) {
         this.connection = (ProviderConnection)conn;
         this.connectionSettings = this.connection.getProviderSettings();
      }

   }

   @Override
   public void setConnection(Connection conn) {
      if(conn instanceof ProviderConnection) {
         this.connection = (ProviderConnection)conn;
      }

   }

   @Override
   public ResultReader createReader(Command command) throws Exception {
      return new ResultSetReader(command);
   }

   @Override
   public ResultReader createEmptyReader(Command command) throws Exception {
      return new EmptyResult(ExecutionMode.None);
   }

   @Override
   public Connection getConnection() {
      return this.connection;
   }

   @Override
   public ProviderSettings getProviderSettings() {
      return this.connection.getProviderSettings();
   }

   @Override
   public ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception {
      ColumnSet columnSet;
      // Table names are compared with textEquals, and two names map to the connection properties
      // table. An unknown name raises MetadataException naming the table.
      if(StringUtil.textEquals("sys_catalogs", table)) {
         columnSet = this.catalogsSchema();
      } else if(StringUtil.textEquals("sys_schemas", table)) {
         columnSet = this.schemasSchema();
      } else if(StringUtil.textEquals("sys_tables", table)) {
         columnSet = this.tablesSchema();
      } else if(StringUtil.textEquals("sys_views", table)) {
         columnSet = this.viewsSchema();
      } else if(StringUtil.textEquals("sys_tablesviews", table)) {
         columnSet = this.tablesViewsSchema();
      } else if(StringUtil.textEquals("sys_tablecolumns", table)) {
         columnSet = this.tableColumnsSchema();
      } else if(StringUtil.textEquals("sys_viewcolumns", table)) {
         columnSet = this.viewColumnsSchema();
      } else if(StringUtil.textEquals("sys_procedures", table)) {
         columnSet = this.proceduresSchema();
      } else if(StringUtil.textEquals("sys_procedureparameters", table)) {
         columnSet = this.procedureParametersSchema();
      } else if(StringUtil.textEquals("sys_keycolumns", table)) {
         columnSet = this.keyColumnsSchema();
      } else if(StringUtil.textEquals("sys_foreignkeys", table)) {
         columnSet = this.foreignKeysSchema();
      } else if(!StringUtil.textEquals("sys_connection_props", table) && !StringUtil.textEquals("sys_connection_properties", table)) {
         if(StringUtil.textEquals("sys_sqlinfo", table)) {
            columnSet = this.sqlInfoSchema();
         } else if(StringUtil.textEquals("sys_querystats", table)) {
            columnSet = this.queryStatsSchema();
         } else if(StringUtil.textEquals("sys_syncstatus", table)) {
            columnSet = this.syncStatusSchema();
         } else if(StringUtil.textEquals("sys_identity", table)) {
            columnSet = this.identitySchema();
         } else if(StringUtil.textEquals("sys_indexes", table)) {
            columnSet = this.indexesSchema();
         } else if(StringUtil.textEquals("sys_options", table)) {
            columnSet = this.optionsSchema();
         } else {
            if(!StringUtil.textEquals("sys_information", table)) {
               throw new MetadataException("", Messages.format("The table [{0}] does not exist.", new Object[]{table}));
            }

            columnSet = this.informationSchema();
         }
      } else {
         columnSet = this.connectionPropsSchema();
      }

      return columnSet.getColumns();
   }

   @Override
   public ResultSet2 execute(Command command, ParameterCollection parameters, int flags) throws Exception {
      ParsedQuery parsedQuery = command.getParsedQuery();
      // Anything but a SELECT is refused with code 400 before any lookup runs.
      if(parsedQuery.getSelect() == null) {
         throw new CodedException(400, Messages.format("Only SELECT queries can be executed on metadata tables."));
      } else {
         SelectStatement select = parsedQuery.getSelect();
         KeyReference keyReference = select.getKeyReference();
         Hashtable schemas = new Hashtable();
         // When the statement carries a key reference with a table, its columns are looked up
         // through getColumns and registered under the statement's lower-cased table name, then a
         // MetadataCall holding the parsed query and that map is attached to the select. An
         // unknown key reference table makes getColumns throw MetadataException, ending execute.
         if(keyReference != null && !StringUtil.isEmpty(keyReference.getTable())) {
            ColumnInfo[] columns = this.getColumns(keyReference.getCatalog(), keyReference.getSchema(), keyReference.getTable());
            if(!StringUtil.isEmpty(select.getTableName())) {
               schemas.put(select.getTableName().toLowerCase(), new ColumnSet(columns));
            }

            MetadataQuery metadataQuery = new MetadataQuery(this.connection);
            metadataQuery.initialize(parsedQuery, schemas);
            select.setMetadataCall(new MetadataCall(this.connection, metadataQuery, keyReference.getCatalog(), keyReference.getSchema(), keyReference.getTable(), schemas));
         }

         // For a schema-only request the result carries the select but no rows, so callers learn
         // the shape without any metadata lookup.
         if(StatementFlags.isSchemaOnly(flags)) {
            return new ListResult(new ArrayList(), select, this.connection, null);
         } else {
            // A missing or unreadable IsPseudoColumn value gives false through the default, so
            // only a condition that reads as true switches columnRows to listing pseudo columns
            // alone.
            boolean pseudoOnly = StringUtil.toBoolean(this.rawColumnValue(select, "IsPseudoColumn", parameters), false);
            // The catalog is read with LIKE not allowed, so only an exact condition on CatalogName
            // supplies it; there is no catalog pattern filter.
            String catalog = this.rawColumnValue(select, "CatalogName", parameters);
            // These three are read with LIKE allowed, so a condition such as TableName LIKE 'Acc%'
            // arrives here as the pattern text, while an equality condition arrives as the plain
            // value.
            this.schemaFilter = this.columnValue(select, "SchemaName", parameters, true);
            this.tableFilter = this.columnValue(select, "TableName", parameters, true);
            this.columnFilter = this.columnValue(select, "ColumnName", parameters, true);
            StringBuilder unescaped = new StringBuilder();
            String schema;
            String table;
            // a value with LIKE wildcards is not passed on; it is applied as a filter afterwards
            if(this.schemaFilter == null) {
               schema = this.rawColumnValue(select, "SchemaName", parameters);
            } else {
               schema = StringUtil.isLikePattern(StringUtil.escapeLike(this.schemaFilter, this.likeEscapeChars, '\\'), unescaped)?null:unescaped.toString();
            }

            if(this.tableFilter == null) {
               table = this.rawColumnValue(select, "TableName", parameters);
            } else {
               table = StringUtil.isLikePattern(StringUtil.escapeLike(this.tableFilter, this.likeEscapeChars, '\\'), unescaped)?null:unescaped.toString();
            }

            // Column follows the same rule as schema and table: an exact name reaches columnRows
            // or filterKeyRows as column, while a pattern leaves column null and is applied from
            // columnFilter.
            String column;
            if(this.columnFilter == null) {
               column = this.rawColumnValue(select, "ColumnName", parameters);
            } else {
               column = StringUtil.isLikePattern(StringUtil.escapeLike(this.columnFilter, this.likeEscapeChars, '\\'), unescaped)?null:unescaped.toString();
            }

            // getValue on the WHERE query gives a value holder for the condition; its null result
            // is what decides below whether any rows are produced.
            ValueHolder whereValue = select.getQuery() == null?null:select.getQuery().getValue();
            List rows = null;
            // Rows are built only when there is no WHERE clause, or when its value is non-null and
            // not FALSE. Otherwise rows stays null and the result is an empty list, so no lookup
            // reaches the connection.
            if(select.getQuery() == null || whereValue != null && !whereValue.equals(Boolean.FALSE)) {
               if(StringUtil.textEquals("sys_catalogs", select.getTableName())) {
                  // customCatalogs is filled by catalogsSchema; before that method has run it is
                  // null and catalogRows adds no custom cells.
                  rows = this.catalogRows(customCatalogs);
               } else if(StringUtil.textEquals("sys_schemas", select.getTableName())) {
                  rows = this.schemaRows(catalog);
               } else if(StringUtil.textEquals("sys_tables", select.getTableName())) {
                  // parameterValues gathers every value given for TableType, so a condition
                  // listing several types passes them all to the lookup; with no TableType
                  // condition the lookup receives null.
                  rows = this.tableRows(catalog, schema, table, this.parameterValues(select, "TableType", parameters), customTables);
               } else if(StringUtil.textEquals("sys_views", select.getTableName())) {
                  rows = this.viewRows(catalog, schema, table, customViews);
               } else if(StringUtil.textEquals("sys_tablesviews", select.getTableName())) {
                  rows = this.tablesViewsRows(catalog, schema, table);
               } else if(StringUtil.textEquals("sys_tablecolumns", select.getTableName())) {
                  // IsKey=true lists key columns only; otherwise every column is listed.
                  rows = this.columnRows(catalog, schema, table, column, StringUtil.toBoolean(this.rawColumnValue(select, "IsKey", parameters), false)?modeKeyOnly:modeBasic, pseudoOnly, customTableColumns);
               } else if(StringUtil.textEquals("sys_viewcolumns", select.getTableName())) {
                  // View columns use the same column listing as table columns and differ only in
                  // the custom column list passed in, which comes from viewColumnsSchema.
                  rows = this.columnRows(catalog, schema, table, column, StringUtil.toBoolean(this.rawColumnValue(select, "IsKey", parameters), false)?modeKeyOnly:modeBasic, pseudoOnly, customViewColumns);
               } else if(StringUtil.textEquals("sys_indexes", select.getTableName())) {
                  rows = this.indexRows(catalog, schema, table);
               } else if(StringUtil.textEquals("sys_procedures", select.getTableName())) {
                  // Each procedure value is read with LIKE not allowed, so ProcedureName here is
                  // the text from an equality or pattern condition as given, and SchemaName may
                  // still carry a pattern through schemaFilter.
                  String procedureCatalog = this.rawColumnValue(select, "CatalogName", parameters);
                  String procedureSchema = this.rawColumnValue(select, "SchemaName", parameters);
                  String procedureName = this.rawColumnValue(select, "ProcedureName", parameters);
                  String procedureType = this.rawColumnValue(select, "ProcedureType", parameters);
                  this.procedureFilter = procedureName;
                  // Unlike schema, table and column, the procedure name is tested without the
                  // escapeLike step. A pattern sends null to the lookup and procedureRows then
                  // filters by procedureFilter; an exact name goes to the lookup directly.
                  rows = this.procedureRows(procedureCatalog, procedureSchema, this.procedureFilter == null || StringUtil.isLikePattern(this.procedureFilter, unescaped)?null:unescaped.toString(), procedureType);
               } else if(StringUtil.textEquals("sys_procedureparameters", select.getTableName())) {
                  String procedureCatalog = this.rawColumnValue(select, "CatalogName", parameters);
                  String procedureSchema = this.rawColumnValue(select, "SchemaName", parameters);
                  String procedureName = this.rawColumnValue(select, "ProcedureName", parameters);
                  String parameterName = this.rawColumnValue(select, "ColumnName", parameters);
                  this.procedureFilter = procedureName;
                  rows = this.procedureParameterRows(procedureCatalog, procedureSchema, this.procedureFilter == null || StringUtil.isLikePattern(this.procedureFilter, unescaped)?null:unescaped.toString(), parameterName);
               } else if(StringUtil.textEquals("sys_keycolumns", select.getTableName())) {
                  // IsForeignKey wins over IsKey: IsForeignKey true lists imported foreign keys
                  // only, otherwise IsKey true lists primary keys only, and with neither set both
                  // kinds are listed, primary keys first.
                  boolean foreignKey = StringUtil.toBoolean(this.rawColumnValue(select, "IsForeignKey", parameters), false);
                  int keyMode = modeKeyed;
                  if(foreignKey) {
                     keyMode = modeForeignKeyed;
                  } else if(StringUtil.toBoolean(this.rawColumnValue(select, "IsKey", parameters), false)) {
                     keyMode = modeKeyOnly;
                  }

                  rows = this.keyColumnRows(catalog, schema, table, column, keyMode, pseudoOnly, null);
                  // The key lookups ignore schema patterns, table patterns and column, so those
                  // are applied here to the finished rows.
                  rows = this.filterKeyRows(rows, column, false);
               } else if(StringUtil.textEquals("sys_foreignkeys", select.getTableName())) {
                  int keyMode = modeImported;
                  // Only the exact text FOREIGNKEY_TYPE_EXPORT, compared by textEquals, selects
                  // exported keys; any other value or no condition lists imported keys.
                  if(StringUtil.textEquals("FOREIGNKEY_TYPE_EXPORT", this.rawColumnValue(select, "ForeignKeyType", parameters))) {
                     keyMode = modeExported;
                  }

                  rows = this.foreignKeyRows(catalog, schema, table, column, keyMode, pseudoOnly, null);
                  // For exported keys the filters test the Referenced columns, so a TableName
                  // filter finds the keys that point at that table.
                  rows = this.filterKeyRows(rows, column, keyMode == modeExported);
               } else if(!StringUtil.textEquals("sys_connection_props", select.getTableName()) && !StringUtil.textEquals("sys_connection_properties", select.getTableName())) {
                  if(StringUtil.textEquals("sys_sqlinfo", select.getTableName())) {
                     // The sqlinfo rows are filtered by a single comparison from the WHERE clause,
                     // not by the schema, table or column fields.
                     rows = this.capabilityRowsFiltered(select.getQuery(), this.connection);
                  } else if(StringUtil.textEquals("sys_querystats", select.getTableName())) {
                     // Both values are read exactly; either may be null, and QueryStats.getStats
                     // receives them as given.
                     String statId = this.rawColumnValue(select, "Id", parameters);
                     rows = this.queryStatRows(this.rawColumnValue(select, "ConnectionId", parameters), statId);
                  } else if(StringUtil.textEquals("sys_syncstatus", select.getTableName())) {
                     // The Query condition value is SQL text that syncStatusRows parses to get a
                     // sync filter; with no condition every sync status entry is listed.
                     rows = this.syncStatusRows(this.rawColumnValue(select, "Query", parameters));
                  } else if(StringUtil.textEquals("sys_identity", select.getTableName())) {
                     rows = this.identityRows();
                  } else if(StringUtil.textEquals("sys_options", select.getTableName())) {
                     // optionRows is static and reads only global configuration, so the options
                     // listed do not depend on this connection.
                     rows = filteredOptionRows(select.getQuery());
                  } else if(StringUtil.textEquals("sys_information", select.getTableName())) {
                     rows = this.informationRows();
                  }
               } else {
                  // Builds the connection property rows from the property table given by
                  // ProviderInfo. Values are copied only for names this connection has set, and
                  // then one extra row is added per _persist_ session property. Both loops skip
                  // the same three names, RTK, OAuthClientId and OAuthClientSecret, so their
                  // values are not copied into the result.
                  ConnectionProperties properties = ProviderInfo.getProperties();
                  List propertyNames = this.connection.getPropertyNames();

                  for(int i = 0; i < properties.size(); ++i) {
                     String propertyName = StringUtil.nullToEmpty(properties.getRow(i).get("PropertyName"));
                     // A property keeps the table's own Value unless the connection lists its
                     // name; names are compared with contains, so the casing must match the
                     // connection's list.
                     if(!propertyName.equalsIgnoreCase("RTK") && !propertyName.equalsIgnoreCase("OAuthClientId") && !propertyName.equalsIgnoreCase("OAuthClientSecret") && propertyNames.contains(propertyName)) {
                        properties.getRow(i).put("Value", this.connection.getProperty(propertyName));
                     }
                  }

                  for(int i = 0; i < propertyNames.size(); ++i) {
                     // Names are lower-cased before the prefix test, so _PERSIST_X and _persist_x
                     // both qualify, and the lower-cased name is used both as the row's name and
                     // to read the value back from the connection.
                     String propertyName = ((String)propertyNames.get(i)).toLowerCase();
                     if(propertyName.startsWith("_persist_") && !propertyName.contains("rtk") && !propertyName.contains("oauthclientid") && !propertyName.contains("oauthclientsecret")) {
                        // Eleven values are built for each session row, in the order addRow
                        // expects: name, description, type String, two empty strings, category
                        // Session, false, the current value, True, True and the name again.
                        ArrayList values = new ArrayList();
                        values.add(propertyName);
                        values.add("This is a session property, used to save information about this connection.");
                        values.add("String");
                        values.add("");
                        values.add("");
                        values.add("Session");
                        values.add("false");
                        values.add(this.connection.getProperty(propertyName));
                        values.add("True");
                        values.add("True");
                        values.add(propertyName);
                        properties.addRow((String[])values.toArray(new String[values.size()]), ConnectionProperties.DEFAULT_MODE);
                     }
                  }

                  // The table is saved before its rows are read, so rows added for session
                  // properties are part of the returned list.
                  properties.save();
                  rows = properties.getRows();
               }
            }

            // A branch that produced no list, or a WHERE clause that ruled rows out, still returns
            // a result with an empty list and the statement's columns.
            return new ListResult(rows == null?new ArrayList():rows, select, this.connection, null);
         }
      }
   }

   /**
    * Lists the connection's catalogs as one row each; a failing lookup becomes MetadataException
    * with the cause kept, and a null array gives an empty list. Each custom column adds a cell
    * named by its name whose value is the catalog property keyed by its value.
    */
   private List<Row> catalogRows(List<CustomColumn> customColumns) throws MetadataException {
      Catalog[] catalogs;
      try {
         catalogs = this.connection.getCatalogs();
      } catch (Exception e) {
         throw new MetadataException("GetSchemas", StringUtil.messageOf(e), e);
      }

      List rows = new ArrayList();
      if(catalogs != null) {
         for(Catalog catalog : catalogs) {
            Row row = RowFactory.create();
            row.put("CatalogName", catalog.getName());
            if(customColumns != null) {
               for(CustomColumn customColumn : customColumns) {
                  row.put(customColumn.name, catalog.getProperty(customColumn.value));
               }
            }

            rows.add(row);
         }
      }

      return rows;
   }

   /**
    * Lists the schemas of the given catalog, or whatever the connection returns for null, as
    * catalog and schema name pairs. A lookup failure is wrapped in MetadataException with the
    * cause kept, and a null array gives an empty list.
    */
   private List<Row> schemaRows(String catalog) throws MetadataException {
      SchemaInfo[] schemas;
      try {
         schemas = this.connection.getSchemas(catalog);
      } catch (Exception e) {
         throw new MetadataException("GetCatalogs", StringUtil.messageOf(e), e);
      }

      List rows = new ArrayList();
      if(schemas != null) {
         for(SchemaInfo schema : schemas) {
            Row row = RowFactory.create();
            row.put("CatalogName", schema.getCatalog());
            row.put("SchemaName", schema.getSchema());
            rows.add(row);
         }
      }

      return rows;
   }

   /**
    * Lists tables through the connection, then adds the pending schema and table pattern filters
    * to the returned list before reading it, so the pattern is applied by TableList and not by the
    * lookup. Custom columns add cells read from each table's properties by their value key.
    */
   private List<Row> tableRows(String catalog, String schema, String table, String[] tableTypes, List<CustomColumn> customColumns) throws MetadataException {
      ListOptions options = new ListOptions();
      // Catalog expansion follows the connection option, defaulting to true, while sorting follows
      // global configuration, also defaulting to true; hidden tables are never requested here.
      options.expandCatalogSchemas = this.connection.getOption(ConfigOption.ExpandCatalogSchemas, true);
      options.includeHidden = false;
      options.sortTables = Config.INSTANCE.getBoolean(ConfigOption.SortTables, true);

      TableList tables;
      try {
         // Setting the CustomizedTableTypeExtension configuration value to anything non-null
         // switches to getTableList; otherwise getTableListBasic is used, both with the same
         // arguments.
         if(Config.INSTANCE.getString(ConfigOption.CustomizedTableTypeExtension, null) != null) {
            tables = this.connection.getTableList(catalog, schema, table, tableTypes, options);
         } else {
            tables = this.connection.getTableListBasic(catalog, schema, table, tableTypes, options);
         }
      } catch (Exception e) {
         throw new MetadataException("", StringUtil.messageOf(e), e);
      }

      // The filter is added only for a value that isLikePattern accepts, so an exact schema name,
      // already passed to the lookup, is not filtered a second time.
      if(StringUtil.isLikePattern(this.schemaFilter, null) && this.schemaFilter != null) {
         tables.addFilter(5, this.schemaFilter, "SchemaName");
      }

      if(StringUtil.isLikePattern(this.tableFilter, null) && this.tableFilter != null) {
         tables.addFilter(5, this.tableFilter, "TableName");
      }

      List rows = new ArrayList();

      for(int i = 0; i < tables.size(); ++i) {
         Row row = RowFactory.create();
         TableInfo tableInfo = tables.get(i);
         row.put("CatalogName", tableInfo.getCatalog());
         row.put("SchemaName", tableInfo.getSchema());
         row.put("TableName", tableInfo.getTableName());
         row.put("TableType", tableInfo.getTableType());
         row.put("Description", tableInfo.getDescription());
         if(customColumns != null) {
            for(CustomColumn customColumn : customColumns) {
               row.put(customColumn.name, tableInfo.getProperty(customColumn.value));
            }
         }

         rows.add(row);
      }

      return rows;
   }

   /**
    * Reports the outcome of the last batch on this connection as Id, Batch, Operation and Message
    * rows. Rows come from the batch result's own row list when it has one, otherwise from the
    * stored LastResultInfo result; with no batch result the list is empty.
    */
   private List<Row> identityRows() throws Exception {
      BatchResult batchResult = this.connection.getBatchResult();
      List rows = new ArrayList();
      if(batchResult != null) {
         // The id column name comes from the batch's key reference through primaryKeyName, which
         // gives an empty string when there is no reference or the lookup fails.
         String idColumn = primaryKeyName(batchResult.getIdColumn(), this.connection);
         List results = batchResult.getRows();
         String batchId = batchResult.getBatchId();
         ParsedQuery query = batchResult.getQuery();
         // Operation stays UNKNOWN when the batch has no parsed query or its operation is none of
         // insert, update, delete or upsert.
         String operation = "UNKNOWN";
         if(query != null) {
            if(query.getOperationType() == OperationType.INSERT) {
               operation = "INSERTED";
            } else if(query.getOperationType() == OperationType.UPDATE) {
               operation = "UPDATED";
            } else if(query.getOperationType() == OperationType.DELETE) {
               operation = "DELETED";
            } else if(query.getOperationType() == OperationType.UPSERT) {
               operation = "UPSERTED";
            }
         }

         if(results != null) {
            for(Row result : (List<Row>)results) {
               Row row = RowFactory.create();
               // With no id column name the cell is read from a column literally named Id.
               row.put("Id", result.get(StringUtil.isEmpty(idColumn)?"Id":idColumn));
               row.put("Batch", batchId);
               row.put("Operation", operation);
               // Only failed rows get a Message, and only when an error message exists. With
               // status code 404 and message Not found the cell is 404:Not found; with an empty
               // status code it is just FAILED and the message text is left out.
               if(!StringUtil.toBoolean(result.get("Success"), false)) {
                  String errorMessage = result.get("ErrorMessage");
                  String errorStatusCode = result.get("ErrorStatusCode");
                  if(!StringUtil.isEmpty(errorMessage)) {
                     row.put("Message", StringUtil.isEmpty(errorStatusCode)?"FAILED":errorStatusCode + ":" + errorMessage);
                  }
               }

               rows.add(row);
            }
         } else {
            // Without batch rows the stored LastResultInfo result is read instead; if it cannot be
            // fetched or its columns read, the method returns the empty list rather than failing.
            ResultStore store = this.connection.getResultStore();

            ResultSet2 lastResult;
            ColumnSet lastColumns;
            try {
               lastResult = store.getResult("LastResultInfo");
               lastColumns = new ColumnSet(lastResult.getData());
            } catch (Exception e) {
               return rows;
            }

            try {
               int successIndex = lastColumns.indexOf("Success", null);
               int statusCodeIndex = lastColumns.indexOf("ErrorStatusCode", null);
               int messageIndex = lastColumns.indexOf("ErrorMessage", null);
               // Id is filled only when an id column name exists; idIndex stays -1 otherwise and
               // the Id cell is skipped for every row.
               int idIndex = StringUtil.isEmpty(idColumn)?-1:lastColumns.indexOf(idColumn, null);

               while(lastResult.hasNext()) {
                  Row row = RowFactory.create();
                  if(idIndex > -1) {
                     row.put("Id", (String)lastResult.get(idIndex, Types.VARCHAR));
                  }

                  row.put("Batch", batchId);
                  row.put("Operation", operation);
                  // The success column is read as a Boolean and the message rule matches the batch
                  // row branch above, including FAILED for an empty status code.
                  if(!((Boolean)lastResult.get(successIndex, Types.BOOLEAN)).booleanValue()) {
                     String errorMessage = (String)lastResult.get(messageIndex, Types.VARCHAR);
                     String errorStatusCode = (String)lastResult.get(statusCodeIndex, Types.VARCHAR);
                     if(!StringUtil.isEmpty(errorMessage)) {
                        row.put("Message", StringUtil.isEmpty(errorStatusCode)?"FAILED":errorStatusCode + ":" + errorMessage);
                     }
                  }

                  rows.add(row);
               }
            } finally {
               try {
                  lastResult.close();
               } catch (Exception e) {
                  // failures while closing are ignored
               }

            }
         }
      }

      return rows;
   }

   /**
    * Lists index entries, one row per index and column pair, applying the pending schema and table
    * patterns to the list. Flags and numbers are turned into text with string concatenation, so
    * IsUnique holds true or false and Type holds the number as text.
    */
   private List<Row> indexRows(String catalog, String schema, String table) throws MetadataException {
      IndexList indexes = this.connection.getIndexes(catalog, schema, table);
      if(StringUtil.isLikePattern(this.schemaFilter, null) && this.schemaFilter != null) {
         indexes.addFilter(5, this.schemaFilter, "SchemaName");
      }

      if(StringUtil.isLikePattern(this.tableFilter, null) && this.tableFilter != null) {
         indexes.addFilter(5, this.tableFilter, "TableName");
      }

      List rows = new ArrayList();

      for(int i = 0; i < indexes.size(); ++i) {
         IndexInfo index = indexes.get(i);
         Row row = RowFactory.create();
         row.put("CatalogName", index.getCatalog());
         row.put("SchemaName", index.getSchema());
         row.put("TableName", index.getTableName());
         row.put("IndexName", index.getIndexName());
         row.put("ColumnName", index.getColumnName());
         row.put("IsUnique", index.isUnique() + "");
         row.put("IsPrimary", index.isPrimary() + "");
         row.put("Type", index.getType() + "");
         row.put("SortOrder", index.getSortOrder());
         row.put("Ordinal_Position", index.getOrdinal() + "");
         rows.add(row);
      }

      return rows;
   }

   /**
    * Lists views the same way tableRows lists tables, with pattern filters added afterwards, plus
    * an IsUpdateable cell and custom cells read from each view's properties.
    */
   private List<Row> viewRows(String catalog, String schema, String table, List<CustomColumn> customColumns) throws MetadataException {
      TableList views = this.connection.getViews(catalog, schema, table);
      if(StringUtil.isLikePattern(this.schemaFilter, null) && this.schemaFilter != null) {
         views.addFilter(5, this.schemaFilter, "SchemaName");
      }

      if(StringUtil.isLikePattern(this.tableFilter, null) && this.tableFilter != null) {
         views.addFilter(5, this.tableFilter, "TableName");
      }

      List rows = new ArrayList();

      for(int i = 0; i < views.size(); ++i) {
         Row row = RowFactory.create();
         TableInfo view = views.get(i);
         row.put("CatalogName", view.getCatalog());
         row.put("SchemaName", view.getSchema());
         row.put("TableName", view.getTableName());
         row.put("TableType", view.getTableType());
         row.put("Description", view.getDescription());
         // Passing VIEW fixes the default to false, so a view is updateable only when its
         // IsUpdateable property reads as true.
         row.put("IsUpdateable", isUpdateable(view, "VIEW"));
         if(customColumns != null) {
            for(CustomColumn customColumn : customColumns) {
               row.put(customColumn.name, view.getProperty(customColumn.value));
            }
         }

         rows.add(row);
      }

      return rows;
   }

   /**
    * Lists tables and views together as positional rows laid out by tablesViewsIndex. Pattern
    * filters are added, the list is sorted when the SortTables option is on, and each row gets the
    * six standard values followed by one value per custom table column and one per custom view
    * column.
    */
   private List<Row> tablesViewsRows(String catalog, String schema, String table) throws MetadataException {
      TableList tables = this.connection.getTablesViews(catalog, schema, table, false);
      if(StringUtil.isLikePattern(this.schemaFilter, null) && this.schemaFilter != null) {
         tables.addFilter(5, this.schemaFilter, "SchemaName");
      }

      if(StringUtil.isLikePattern(this.tableFilter, null) && this.tableFilter != null) {
         tables.addFilter(5, this.tableFilter, "TableName");
      }

      if(this.connection.getOption(ConfigOption.SortTables, true)) {
         tables.sort();
      }

      List rows = new ArrayList();

      for(int i = 0; i < tables.size(); ++i) {
         // The values are positional, so their order must match the column order in
         // tablesViewsSchema: catalog, schema, name, type, description, IsUpdateable, then table
         // custom columns, then view custom columns.
         Vector values = new Vector(tablesViewsIndex.size());
         TableInfo tableInfo = tables.get(i);
         values.add(tableInfo.getCatalog());
         values.add(tableInfo.getSchema());
         values.add(tableInfo.getTableName());
         values.add(tableInfo.getTableType());
         values.add(tableInfo.getDescription());
         // With a null type argument, isUpdateable takes the type from the entry itself, so tables
         // default to true and views to false.
         values.add(isUpdateable(tableInfo, null));
         boolean isTable = StringUtil.textEquals("TABLE", tableInfo.getTableType());
         // table columns are only filled for tables, view columns only for views
         if(customTables != null) {
            for(CustomColumn customColumn : customTables) {
               if(isTable) {
                  values.add(tableInfo.getProperty(customColumn.value));
                  continue;
               }

               values.add(null);
            }
         }

         if(customViews != null) {
            for(CustomColumn customColumn : customViews) {
               if(isTable) {
                  values.add(null);
                  continue;
               }

               values.add(tableInfo.getProperty(customColumn.value));
            }
         }

         // Example: with two custom table columns and one custom view column there are nine
         // values; a TABLE row ends with its two properties and null, while a VIEW row ends with
         // null, null and its one property.
         rows.add(new RowSource(new ResultHeader("", new RowData(false, tablesViewsIndex, values, null)), true));
      }

      return rows;
   }

   /**
    * Lists column definitions for sys_tablecolumns and sys_viewcolumns. The column set comes from
    * a primary key lookup for key modes or from a full column listing otherwise; pending patterns
    * are added as filters, then each column passes the pseudo, key and exact-name tests before its
    * row is built.
    */
   private List<Row> columnRows(String catalog, String schema, String table, String column, int mode, boolean pseudoOnly, List<CustomColumn> customColumns) throws MetadataException {
      ColumnSet columns = new ColumnSet();
      // Only modeBasic requests the full column listing; modeKeyOnly, the only other mode execute
      // passes here, uses the primary key lookup.
      if(mode >= modeKeyed) {
         try {
            columns = this.connection.getPrimaryKeyColumns(catalog, schema, table);
         } catch (Exception e) {
            // A failing lookup is logged at level 1 and the empty set made above stays in place,
            // so the query returns no rows instead of an error.
            this.connection.logMessage(StringUtil.messageOf(e), 1);
         }
      } else {
         // The full listing asks for expanded, calculated and key columns; the API call column is
         // added only when the connection's ShowAPICallColumn option is true.
         ColumnOptions options = new ColumnOptions();
         options.expandAll = true;
         options.hideCalculated = false;
         options.includeKeys = true;
         if(this.connection.getOption("ShowAPICallColumn", false)) {
            options.showApiCall = true;
         }

         try {
            columns = new ColumnSet(this.connection.getColumns(catalog, schema, table, options));
         } catch (Exception e) {
            this.connection.logMessage(StringUtil.messageOf(e), 1);
         }
      }

      if(StringUtil.isLikePattern(this.schemaFilter, null) && this.schemaFilter != null) {
         columns.addFilter(5, this.schemaFilter, "SchemaName");
      }

      if(StringUtil.isLikePattern(this.tableFilter, null) && this.tableFilter != null) {
         columns.addFilter(5, this.tableFilter, "TableName");
      }

      if(StringUtil.isLikePattern(this.columnFilter, null) && this.columnFilter != null) {
         columns.addFilter(5, this.columnFilter, "ColumnName");
      }

      // The PseudoColumns connection property is turned into the list of pseudo column names for
      // this table, which lets listed pseudo columns through when pseudoOnly is false.
      List pseudoColumns = ColumnFactory.pseudoColumnList(this.connection.getProperty("PseudoColumns"), table);
      List rows = new ArrayList();

      for(int i = 0; i < columns.size(); ++i) {
         Row row = RowFactory.create();
         ColumnInfo info = columns.getColumn(i);
         boolean isPseudo = StringUtil.toBoolean(info.getProperty("IsPseudoColumn"), false);
         // The test reads as pseudoOnly ? isPseudo : (!isPseudo || listed). With pseudoOnly false,
         // a pseudo column still passes when its name is in the PseudoColumns list for this table.
         // In mode 3 only columns the set marks as keys pass, and an exact column name must equal
         // the set's value at i by textEquals.
         if((pseudoOnly?isPseudo:!isPseudo || ColumnFactory.containsName(pseudoColumns, info.getColumnName())) && (mode != modeKeyOnly || columns.isKeyAt(i)) && (column == null || StringUtil.textEquals(column, columns.getValue(i)))) {
            row.put("CatalogName", info.getCatalogName());
            row.put("SchemaName", info.getSchemaName());
            row.put("TableName", info.getTableName());
            row.put("ColumnName", info.getColumnName());
            row.put("DataType", info.getDataType() + "");
            row.put("DataTypeName", TypeNameFormatter.format(info, this.connection.getProviderSettings()));
            // Length, NumericScale and NumericPrecision are written only when the value is above
            // -1, so a column reporting -1 leaves that cell unset.
            if(info.getLength() > -1) {
               row.put("Length", info.getLength() + "");
            }

            if(info.getNumericScale() > -1) {
               row.put("NumericScale", info.getNumericScale() + "");
            }

            row.put("IsNullable", info.isNullable() + "");
            row.put("Description", info.getDescription());
            row.put("Ordinal", info.getOrdinal() + "");
            row.put("IsAutoIncrement", info.isAutoIncrement() + "");
            row.put("IsGeneratedColumn", info.isGeneratedColumn() + "");
            row.put("IsOwnedByDb", info.isOwnedByDb() + "");
            row.put("IsReadOnly", info.isReadOnly() + "");
            row.put("IsKey", info.isKey() + "");
            // PrimaryKeyName is copied only for key columns; non-key rows leave it unset.
            if(info.isKey()) {
               row.put("PrimaryKeyName", info.getProperty("PrimaryKeyName"));
            }

            row.put("IsArray", StringUtil.toBoolean(info.getProperty("IsArray"), false)?"true":"false");
            row.put("IsPseudoColumn", isPseudo?"true":"false");
            if(info.getNumericPrecision() > -1) {
               row.put("NumericPrecision", info.getNumericPrecision() + "");
            }

            if(customColumns != null) {
               for(CustomColumn customColumn : customColumns) {
                  row.put(customColumn.name, info.getProperty(customColumn.value));
               }
            }

            row.put("IsHidden", info.isHidden() + "");
            // In key-only mode IsKey is forced to true and IsForeignKey to false, overwriting the
            // IsKey value written above.
            if(mode == modeKeyOnly) {
               row.put("IsKey", "true");
               row.put("IsForeignKey", "false");
            }

            rows.add(row);
         }
      }

      return rows;
   }

   /**
    * Chooses which key lists to return by mode. Foreign keys are always looked up as imported
    * here, and for modeKeyed the imported foreign key rows are appended after the primary key rows
    * in the same list.
    */
   private List<Row> keyColumnRows(String catalog, String schema, String table, String column, int mode, boolean pseudoOnly, List<CustomColumn> customColumns) throws Exception {
      if(mode == modeForeignKeyed) {
         return this.foreignKeyRows(catalog, schema, table, column, modeImported, pseudoOnly, customColumns);
      } else if(mode == modeKeyOnly) {
         return this.primaryKeyRows(catalog, schema, table);
      } else {
         List rows = this.primaryKeyRows(catalog, schema, table);
         rows.addAll(this.foreignKeyRows(catalog, schema, table, column, modeImported, pseudoOnly, customColumns));
         return rows;
      }
   }

   /**
    * Keeps only the columns the primary key lookup marks as keys and turns them into key rows.
    * Unlike columnRows, a failing lookup is not caught here and reaches the caller.
    */
   private List<Row> primaryKeyRows(String catalog, String schema, String table) throws MetadataException {
      ColumnSet columns = this.connection.getPrimaryKeyColumns(catalog, schema, table);
      ColumnSet keyColumns = new ColumnSet();

      for(ColumnInfo info : columns.getColumns()) {
         if(info.isKey()) {
            keyColumns.addColumn(info);
         }
      }

      return keyRowsOf(keyColumns.getColumns());
   }

   /**
    * The key lookups take neither a pattern nor a column, so both are applied to their rows here,
    * as addFilter does for the other tables. An exported key is found by the table it references.
    */
   private List<Row> filterKeyRows(List<Row> rows, String column, boolean exported) throws MetadataException {
      String prefix = exported?"Referenced":"";
      if(StringUtil.isLikePattern(this.schemaFilter, null) && this.schemaFilter != null) {
         rows = filterRows(prefix + "SchemaName", "LIKE", this.schemaFilter, rows);
      }

      if(StringUtil.isLikePattern(this.tableFilter, null) && this.tableFilter != null) {
         rows = filterRows(prefix + "TableName", "LIKE", this.tableFilter, rows);
      }

      // An exact column name takes precedence: when column is set the pattern in columnFilter is
      // not applied. The exact test compares case-insensitively, so AccountId matches accountid.
      if(column != null) {
         rows = filterRows(prefix + "ColumnName", "=", column, rows);
      } else if(StringUtil.isLikePattern(this.columnFilter, null) && this.columnFilter != null) {
         rows = filterRows(prefix + "ColumnName", "LIKE", this.columnFilter, rows);
      }

      return rows;
   }

   /**
    * Looks up foreign keys in one direction, kind 2 for exported and kind 1 for imported. A
    * failing lookup is logged at level 1 and the empty array stays in place, so the result is an
    * empty list. The column and custom column arguments are not read.
    */
   private List<Row> foreignKeyRows(String catalog, String schema, String table, String column, int mode, boolean pseudoOnly, List<CustomColumn> customColumns) throws MetadataException {
      ForeignKeyInfo[] foreignKeys = new ForeignKeyInfo[0];
      if(mode == modeExported) {
         try {
            foreignKeys = this.connection.getForeignKeys(catalog, schema, table, 2);
         } catch (Exception e) {
            this.connection.logMessage(StringUtil.messageOf(e), 1);
         }

         return foreignKeyRowsOf(foreignKeys, "FOREIGNKEY_TYPE_EXPORT");
      } else {
         try {
            foreignKeys = this.connection.getForeignKeys(catalog, schema, table, 1);
         } catch (Exception e) {
            this.connection.logMessage(StringUtil.messageOf(e), 1);
         }

         return foreignKeyRowsOf(foreignKeys, "FOREIGNKEY_TYPE_IMPORT");
      }
   }

   /**
    * Lists procedures, passing only an exact name to the lookup and adding filters afterwards for
    * a schema pattern, a procedure name pattern and a non-empty ProcedureType. The type filter
    * reuses the same filter kind as the patterns, with the type text as given.
    */
   private List<Row> procedureRows(String catalog, String schema, String procedure, String procedureType) throws MetadataException {
      ProcedureCollection procedures = this.connection.getProcedures(catalog, schema, procedure, false);
      if(StringUtil.isLikePattern(this.schemaFilter, null) && this.schemaFilter != null) {
         procedures.addFilter(5, this.schemaFilter, "SchemaName");
      }

      if(StringUtil.isLikePattern(this.procedureFilter, null) && this.procedureFilter != null) {
         procedures.addFilter(5, this.procedureFilter, "ProcedureName");
      }

      if(!StringUtil.isEmpty(procedureType)) {
         procedures.addFilter(5, procedureType, "ProcedureType");
      }

      List rows = new ArrayList();

      for(int i = 0; i < procedures.size(); ++i) {
         Row row = RowFactory.create();
         ProcedureInfo info = procedures.get(i);
         row.put("CatalogName", info.getCatalog());
         row.put("SchemaName", info.getSchema());
         row.put("ProcedureName", info.getName());
         row.put("Description", info.getRemarks());
         row.put("ProcedureType", info.getType());
         rows.add(row);
      }

      return rows;
   }

   /**
    * Lists procedure parameters. The procedure name and schema are narrowed as in procedureRows, a
    * ColumnName pattern and an exact parameter name both filter the ColumnName field, and each
    * parameter's numbers and flags are stored as text.
    */
   private List<Row> procedureParameterRows(String catalog, String schema, String procedure, String parameterName) throws MetadataException {
      ParameterList parameterList = this.connection.getProcedureParameters(catalog, schema, procedure);
      if(StringUtil.isLikePattern(this.schemaFilter, null) && this.schemaFilter != null) {
         parameterList.addFilter(5, this.schemaFilter, "SchemaName");
      }

      if(StringUtil.isLikePattern(this.procedureFilter, null) && this.procedureFilter != null) {
         parameterList.addFilter(5, this.procedureFilter, "ProcedureName");
      }

      if(StringUtil.isLikePattern(this.columnFilter, null) && this.columnFilter != null) {
         parameterList.addFilter(5, this.columnFilter, "ColumnName");
      }

      if(!StringUtil.isEmpty(parameterName)) {
         parameterList.addFilter(5, parameterName, "ColumnName");
      }

      List rows = new ArrayList();

      for(int i = 0; i < parameterList.size(); ++i) {
         Row row = RowFactory.create();
         ParameterInfo info = parameterList.get(i);
         row.put("CatalogName", info.getCatalog());
         row.put("SchemaName", info.getSchema());
         row.put("ProcedureName", info.getProcedureName());
         row.put("ColumnName", info.getColumnName());
         row.put("Direction", info.getDirection() + "");
         row.put("DataType", info.getDataType() + "");
         row.put("DataTypeName", info.getTypeName());
         row.put("NumericPrecision", info.getPrecision() + "");
         row.put("Length", info.getLength() + "");
         // The cell name NumbericScale matches the column declared in procedureParametersSchema,
         // so the two must change together.
         row.put("NumbericScale", info.getScale() + "");
         row.put("IsNullable", info.isNullable() + "");
         row.put("IsRequired", info.isRequired() + "");
         row.put("IsArray", StringUtil.toBoolean(info.getProperty("IsArray"), false)?"true":"false");
         row.put("Description", info.getDescription());
         row.put("Ordinal", info.getOrdinal() + "");
         rows.add(row);
      }

      return rows;
   }

   /**
    * One row per stat from QueryStats.getStats, in the order that call returns.
    */
   private List<Row> queryStatRows(String connectionId, String statId) throws MetadataException {
      List rows = new ArrayList();
      QueryStat[] stats = QueryStats.getStats(connectionId, statId);

      for(QueryStat stat : stats) {
         rows.add(queryStatRow(stat));
      }

      return rows;
   }

   /**
    * Lists sync status entries. When query text is given it is parsed and its sync filter
    * restricts the reader; otherwise the filter is null and every entry is read. The reader is
    * advanced until it reports no more entries.
    */
   private List<Row> syncStatusRows(String queryText) throws Exception {
      List rows = new ArrayList();
      SyncFilter filter = null;
      if(!StringUtil.isEmpty(queryText)) {
         ParsedQuery parsed = ParsedQuery.parse(queryText);
         filter = parsed.getSyncFilter();
      }

      SyncStatusReader reader = SyncStatusReader.create(this.connection, this.connection.getSyncProvider());
      reader.setFilter(filter);

      while(reader.advance()) {
         Row row = RowFactory.create();
         row.put("ReplicateId", reader.getReplicateId());
         row.put("Query", reader.getQuery());
         row.put("Source", reader.getSource());
         row.put("Destination", reader.getDestination());
         row.put("Other", reader.getOther());
         if(reader.getLastModTime() != null) {
            // Times are written with a date, T, the time and a zone offset, and only when present;
            // AffectedRows is always written as text.
            row.put("LastModTime", reader.getLastModTime().format("yyyy-MM-dd\'T\'HH:mm:ssZ"));
         }

         if(reader.getLastRunTime() != null) {
            row.put("LastRunTime", reader.getLastRunTime().format("yyyy-MM-dd\'T\'HH:mm:ssZ"));
         }

         row.put("AffectedRows", reader.getAffectedRows() + "");
         if(reader.getInfo() != null) {
            row.put("Info", reader.getInfo());
         }

         if(reader.getStatus() != null) {
            row.put("Status", reader.getStatus());
         }

         rows.add(row);
      }

      return rows;
   }

   /**
    * Turns one query stat into a row; the start time uses a date and time without a zone, and a
    * missing start time leaves a null cell.
    */
   private static Row queryStatRow(QueryStat stat) throws MetadataException {
      Row row = RowFactory.create();
      row.put("Id", stat.id);
      row.put("ConnectionId", stat.connectionId);
      row.put("Sql", stat.sql);
      row.put("IsRunning", stat.running?"true":"false");
      row.put("StartTime", stat.startTime == null?null:stat.startTime.format("yyyy-MM-dd HH:mm:ss"));
      row.put("AffectedRows", stat.affectedRows + "");
      return row;
   }

   /**
    * Builds the sys_catalogs columns on first use: CatalogName followed by one column per custom
    * catalog entry. Every instance shares the result, and custom catalogs are parsed from
    * configuration inside the same locked block, so they are read only once.
    */
   private ColumnSet catalogsSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(catalogColumns == null) {
            catalogColumns = new ArrayList();
            int ordinal = 0;
            catalogColumns.add(ColumnFactory.create("Acme", "Asana", "sys_catalogs", "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            // The custom catalog columns parsed here are the list catalogRows reads to fill them,
            // so the values follow the same order.
            loadCustomCatalogs();
            if(customCatalogs != null) {
               for(CustomColumn customColumn : customCatalogs) {
                  catalogColumns.add(ColumnFactory.create("Acme", "Asana", "sys_catalogs", customColumn.name, "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
               }
            }
         }
      }

      return new ColumnSet(catalogColumns.toArray(new ColumnInfo[catalogColumns.size()]));
   }

   private ColumnSet schemasSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(schemaColumns == null) {
            schemaColumns = new ArrayList();
            int ordinal = 0;
            schemaColumns.add(ColumnFactory.create("Acme", "Asana", "sys_schemas", "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            schemaColumns.add(ColumnFactory.create("Acme", "Asana", "sys_schemas", "SchemaName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
         }
      }

      return new ColumnSet(schemaColumns.toArray(new ColumnInfo[schemaColumns.size()]));
   }

   /**
    * Builds the sys_tablesviews columns and, in the same locked block, the name-to-position map
    * that tablesViewsRows relies on. Custom table columns come before custom view columns, the
    * same order the row builder appends values.
    */
   private ColumnSet tablesViewsSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(tablesViewsColumns == null) {
            tablesViewsColumns = new ArrayList();
            int ordinal = 0;
            tablesViewsColumns.add(ColumnFactory.create("Acme", "Asana", "sys_tablesviews", "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            tablesViewsColumns.add(ColumnFactory.create("Acme", "Asana", "sys_tablesviews", "SchemaName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            tablesViewsColumns.add(ColumnFactory.create("Acme", "Asana", "sys_tablesviews", "TableName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            tablesViewsColumns.add(ColumnFactory.create("Acme", "Asana", "sys_tablesviews", "TableType", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            tablesViewsColumns.add(ColumnFactory.create("Acme", "Asana", "sys_tablesviews", "Description", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            tablesViewsColumns.add(ColumnFactory.create("Acme", "Asana", "sys_tablesviews", "IsUpdateable", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
            // Loading the combined list also loads customTables and customViews, which
            // tablesViewsRows reads for its values.
            customTableViewColumns = combinedCustomColumns();
            if(customTableViewColumns != null) {
               for(CustomColumn customColumn : customTableViewColumns) {
                  tablesViewsColumns.add(ColumnFactory.create("Acme", "Asana", "sys_tablesviews", customColumn.name, "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
               }
            }

            // maps the lower-case column name to its position in a row
            tablesViewsIndex = new HashMap();

            // ordinal counts every column added, custom ones included, so the map covers all
            // positions; with two custom columns it maps eight names to 0 through 7.
            for(int i = 0; i < ordinal; ++i) {
               tablesViewsIndex.put(tablesViewsColumns.get(i).getColumnName().toLowerCase(), i);
            }
         }
      }

      return new ColumnSet(tablesViewsColumns.toArray(new ColumnInfo[tablesViewsColumns.size()]));
   }

   /**
    * Builds the sys_tables columns on first use: five standard columns and one per custom table
    * entry, with customTables loaded first so the same list feeds tableRows.
    */
   private ColumnSet tablesSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(tableListColumns == null) {
            tableListColumns = new ArrayList();
            int ordinal = 0;
            tableListColumns.add(ColumnFactory.create("Acme", "Asana", "sys_tables", "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            tableListColumns.add(ColumnFactory.create("Acme", "Asana", "sys_tables", "SchemaName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            tableListColumns.add(ColumnFactory.create("Acme", "Asana", "sys_tables", "TableName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            tableListColumns.add(ColumnFactory.create("Acme", "Asana", "sys_tables", "TableType", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            tableListColumns.add(ColumnFactory.create("Acme", "Asana", "sys_tables", "Description", "512", ordinal++, "string", false, true, "true", "", "", "", false, null, false));
            loadCustomTables();
            if(customTables != null) {
               for(CustomColumn customColumn : customTables) {
                  tableListColumns.add(ColumnFactory.create("Acme", "Asana", "sys_tables", customColumn.name, "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
               }
            }
         }
      }

      return new ColumnSet(tableListColumns.toArray(new ColumnInfo[tableListColumns.size()]));
   }

   /**
    * Builds the sys_views columns on first use: six standard columns including IsUpdateable, then
    * one per custom view entry loaded from configuration.
    */
   private ColumnSet viewsSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(viewListColumns == null) {
            viewListColumns = new ArrayList();
            int ordinal = 0;
            viewListColumns.add(ColumnFactory.create("Acme", "Asana", "sys_views", "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            viewListColumns.add(ColumnFactory.create("Acme", "Asana", "sys_views", "SchemaName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            viewListColumns.add(ColumnFactory.create("Acme", "Asana", "sys_views", "TableName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            viewListColumns.add(ColumnFactory.create("Acme", "Asana", "sys_views", "TableType", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            viewListColumns.add(ColumnFactory.create("Acme", "Asana", "sys_views", "Description", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            viewListColumns.add(ColumnFactory.create("Acme", "Asana", "sys_views", "IsUpdateable", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
            loadCustomViews();
            if(customViews != null) {
               for(CustomColumn customColumn : customViews) {
                  viewListColumns.add(ColumnFactory.create("Acme", "Asana", "sys_views", customColumn.name, "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
               }
            }
         }
      }

      return new ColumnSet(viewListColumns.toArray(new ColumnInfo[viewListColumns.size()]));
   }

   /**
    * Builds the ten sys_information columns, in the same names informationRows writes.
    */
   private ColumnSet informationSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(informationColumns == null) {
            informationColumns = new ArrayList();
            int ordinal = 0;
            informationColumns.add(ColumnFactory.create("Acme", "Asana", "sys_information", "Product", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            informationColumns.add(ColumnFactory.create("Acme", "Asana", "sys_information", "Version", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            informationColumns.add(ColumnFactory.create("Acme", "Asana", "sys_information", "Datasource", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            informationColumns.add(ColumnFactory.create("Acme", "Asana", "sys_information", "NodeId", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            informationColumns.add(ColumnFactory.create("Acme", "Asana", "sys_information", "HelpURL", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            informationColumns.add(ColumnFactory.create("Acme", "Asana", "sys_information", "License", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            informationColumns.add(ColumnFactory.create("Acme", "Asana", "sys_information", "Location", "4096", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            informationColumns.add(ColumnFactory.create("Acme", "Asana", "sys_information", "Environment", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            informationColumns.add(ColumnFactory.create("Acme", "Asana", "sys_information", "DataSyncVersion", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            informationColumns.add(ColumnFactory.create("Acme", "Asana", "sys_information", "DataSyncCategory", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
         }
      }

      return new ColumnSet(informationColumns.toArray(new ColumnInfo[informationColumns.size()]));
   }

   /**
    * The custom table columns are loaded before addStandardColumns reads them, so they land after
    * the standard columns and in the list columnRows later uses for values.
    */
   private ColumnSet tableColumnsSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(tableColumnDefs == null) {
            tableColumnDefs = new ArrayList();
            loadCustomTableColumns();
            addStandardColumns(tableColumnDefs, "Acme", "Asana", "sys_tablecolumns", customTableColumns);
         }
      }

      return new ColumnSet(tableColumnDefs.toArray(new ColumnInfo[tableColumnDefs.size()]));
   }

   /**
    * Same as tableColumnsSchema, with the custom view column list.
    */
   private ColumnSet viewColumnsSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(viewColumnDefs == null) {
            viewColumnDefs = new ArrayList();
            loadCustomViewColumns();
            addStandardColumns(viewColumnDefs, "Acme", "Asana", "sys_viewcolumns", customViewColumns);
         }
      }

      return new ColumnSet(viewColumnDefs.toArray(new ColumnInfo[viewColumnDefs.size()]));
   }

   /**
    * Appends the nineteen standard column definitions shared by sys_tablecolumns and
    * sys_viewcolumns, then one definition per custom column. Positions start at zero each call, so
    * each table gets its own ordering.
    */
   private static void addStandardColumns(List<ColumnInfo> columns, String provider, String dataSource, String tableName, List<CustomColumn> customColumns) throws MetadataException {
      int ordinal = 0;
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "SchemaName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "TableName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "ColumnName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "DataType", "12", ordinal++, "int", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "DataTypeName", "32", ordinal++, "string", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "Length", "12", ordinal++, "int", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "NumericScale", "5", ordinal++, "int", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "IsNullable", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "Description", "1024", ordinal++, "string", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "Ordinal", "12", ordinal++, "int", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "IsAutoIncrement", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "IsGeneratedColumn", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "IsReadOnly", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "IsKey", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "NumericPrecision", "12", ordinal++, "int", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "IsHidden", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "IsArray", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
      // Only the IsPseudoColumn definition gets the extra IsPseudoColumn property set to true, the
      // same property columnRows reads to decide whether a column is a pseudo column.
      Hashtable extraProperties = new Hashtable();
      extraProperties.put("IsPseudoColumn", "true");
      columns.add(ColumnFactory.create(provider, dataSource, tableName, "IsPseudoColumn", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false, false, null, extraProperties));
      if(customColumns != null) {
         for(CustomColumn customColumn : customColumns) {
            columns.add(ColumnFactory.create(provider, dataSource, tableName, customColumn.name, "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
         }
      }

   }

   /**
    * Builds the four sys_identity columns that identityRows fills.
    */
   private ColumnSet identitySchema() throws MetadataException {
      synchronized(cacheLock) {
         if(identityColumns == null) {
            identityColumns = new ArrayList();
            int ordinal = 0;
            identityColumns.add(ColumnFactory.create("Acme", "Asana", "sys_identity", "Id", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            identityColumns.add(ColumnFactory.create("Acme", "Asana", "sys_identity", "Batch", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            identityColumns.add(ColumnFactory.create("Acme", "Asana", "sys_identity", "Operation", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            identityColumns.add(ColumnFactory.create("Acme", "Asana", "sys_identity", "Message", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
         }
      }

      return new ColumnSet(identityColumns.toArray(new ColumnInfo[identityColumns.size()]));
   }

   /**
    * Builds the sys_indexes columns; the names, including Ordinal_Position, match the cells
    * indexRows writes.
    */
   private ColumnSet indexesSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(indexColumns == null) {
            indexColumns = new ArrayList();
            int ordinal = 0;
            indexColumns.add(ColumnFactory.create("Acme", "Asana", "sys_indexes", "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            indexColumns.add(ColumnFactory.create("Acme", "Asana", "sys_indexes", "SchemaName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            indexColumns.add(ColumnFactory.create("Acme", "Asana", "sys_indexes", "TableName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            indexColumns.add(ColumnFactory.create("Acme", "Asana", "sys_indexes", "IndexName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            indexColumns.add(ColumnFactory.create("Acme", "Asana", "sys_indexes", "ColumnName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            indexColumns.add(ColumnFactory.create("Acme", "Asana", "sys_indexes", "IsUnique", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
            indexColumns.add(ColumnFactory.create("Acme", "Asana", "sys_indexes", "IsPrimary", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
            indexColumns.add(ColumnFactory.create("Acme", "Asana", "sys_indexes", "Type", "12", ordinal++, "short", false, true, null, "", "", "", false, null, false));
            indexColumns.add(ColumnFactory.create("Acme", "Asana", "sys_indexes", "SortOrder", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            indexColumns.add(ColumnFactory.create("Acme", "Asana", "sys_indexes", "Ordinal_Position", "12", ordinal++, "short", false, true, null, "", "", "", false, null, false));
         }
      }

      return new ColumnSet(indexColumns.toArray(new ColumnInfo[indexColumns.size()]));
   }

   /**
    * Builds the five sys_procedures columns that procedureRows fills.
    */
   private ColumnSet proceduresSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(procedureColumns == null) {
            procedureColumns = new ArrayList();
            int ordinal = 0;
            procedureColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedures", "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            procedureColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedures", "SchemaName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            procedureColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedures", "ProcedureName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            procedureColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedures", "Description", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            procedureColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedures", "ProcedureType", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
         }
      }

      return new ColumnSet(procedureColumns.toArray(new ColumnInfo[procedureColumns.size()]));
   }

   /**
    * Builds the sys_procedureparameters columns; the names must match the cell names
    * procedureParameterRows writes, NumbericScale included.
    */
   private ColumnSet procedureParametersSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(procedureParamColumns == null) {
            procedureParamColumns = new ArrayList();
            int ordinal = 0;
            procedureParamColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedureparameters", "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            procedureParamColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedureparameters", "SchemaName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            procedureParamColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedureparameters", "ProcedureName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            procedureParamColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedureparameters", "ColumnName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            procedureParamColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedureparameters", "Direction", "12", ordinal++, "int", false, true, null, "", "", "", false, null, false));
            procedureParamColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedureparameters", "DataType", "12", ordinal++, "int", false, true, null, "", "", "", false, null, false));
            procedureParamColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedureparameters", "DataTypeName", "32", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            procedureParamColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedureparameters", "NumericPrecision", "12", ordinal++, "int", false, true, null, "", "", "", false, null, false));
            procedureParamColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedureparameters", "Length", "12", ordinal++, "int", false, true, null, "", "", "", false, null, false));
            procedureParamColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedureparameters", "NumbericScale", "5", ordinal++, "int", false, true, null, "", "", "", false, null, false));
            procedureParamColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedureparameters", "IsNullable", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
            procedureParamColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedureparameters", "IsRequired", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
            procedureParamColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedureparameters", "IsArray", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
            procedureParamColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedureparameters", "Description", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            procedureParamColumns.add(ColumnFactory.create("Acme", "Asana", "sys_procedureparameters", "Ordinal", "12", ordinal++, "int", false, true, null, "", "", "", false, null, false));
         }
      }

      return new ColumnSet(procedureParamColumns.toArray(new ColumnInfo[procedureParamColumns.size()]));
   }

   /**
    * Builds the twelve sys_keycolumns columns shared by primary and foreign key rows; keyRowsOf
    * leaves the foreign key cells empty.
    */
   private ColumnSet keyColumnsSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(keyColumnDefs == null) {
            keyColumnDefs = new ArrayList();
            int ordinal = 0;
            keyColumnDefs.add(ColumnFactory.create("Acme", "Asana", "sys_keycolumns", "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            keyColumnDefs.add(ColumnFactory.create("Acme", "Asana", "sys_keycolumns", "SchemaName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            keyColumnDefs.add(ColumnFactory.create("Acme", "Asana", "sys_keycolumns", "TableName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            keyColumnDefs.add(ColumnFactory.create("Acme", "Asana", "sys_keycolumns", "ColumnName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            keyColumnDefs.add(ColumnFactory.create("Acme", "Asana", "sys_keycolumns", "IsKey", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
            keyColumnDefs.add(ColumnFactory.create("Acme", "Asana", "sys_keycolumns", "IsForeignKey", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
            keyColumnDefs.add(ColumnFactory.create("Acme", "Asana", "sys_keycolumns", "PrimaryKeyName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            keyColumnDefs.add(ColumnFactory.create("Acme", "Asana", "sys_keycolumns", "ForeignKeyName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            keyColumnDefs.add(ColumnFactory.create("Acme", "Asana", "sys_keycolumns", "ReferencedCatalogName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            keyColumnDefs.add(ColumnFactory.create("Acme", "Asana", "sys_keycolumns", "ReferencedSchemaName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            keyColumnDefs.add(ColumnFactory.create("Acme", "Asana", "sys_keycolumns", "ReferencedTableName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            keyColumnDefs.add(ColumnFactory.create("Acme", "Asana", "sys_keycolumns", "ReferencedColumnName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
         }
      }

      return new ColumnSet(keyColumnDefs.toArray(new ColumnInfo[keyColumnDefs.size()]));
   }

   /**
    * Same layout as sys_keycolumns plus ForeignKeyType, which foreignKeyRowsOf fills with the
    * import or export label.
    */
   private ColumnSet foreignKeysSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(foreignKeyColumns == null) {
            foreignKeyColumns = new ArrayList();
            int ordinal = 0;
            foreignKeyColumns.add(ColumnFactory.create("Acme", "Asana", "sys_foreignkeys", "CatalogName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            foreignKeyColumns.add(ColumnFactory.create("Acme", "Asana", "sys_foreignkeys", "SchemaName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            foreignKeyColumns.add(ColumnFactory.create("Acme", "Asana", "sys_foreignkeys", "TableName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            foreignKeyColumns.add(ColumnFactory.create("Acme", "Asana", "sys_foreignkeys", "ColumnName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            foreignKeyColumns.add(ColumnFactory.create("Acme", "Asana", "sys_foreignkeys", "IsKey", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
            foreignKeyColumns.add(ColumnFactory.create("Acme", "Asana", "sys_foreignkeys", "IsForeignKey", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
            foreignKeyColumns.add(ColumnFactory.create("Acme", "Asana", "sys_foreignkeys", "PrimaryKeyName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            foreignKeyColumns.add(ColumnFactory.create("Acme", "Asana", "sys_foreignkeys", "ForeignKeyName", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            foreignKeyColumns.add(ColumnFactory.create("Acme", "Asana", "sys_foreignkeys", "ReferencedCatalogName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            foreignKeyColumns.add(ColumnFactory.create("Acme", "Asana", "sys_foreignkeys", "ReferencedSchemaName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            foreignKeyColumns.add(ColumnFactory.create("Acme", "Asana", "sys_foreignkeys", "ReferencedTableName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            foreignKeyColumns.add(ColumnFactory.create("Acme", "Asana", "sys_foreignkeys", "ReferencedColumnName", "512", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            foreignKeyColumns.add(ColumnFactory.create("Acme", "Asana", "sys_foreignkeys", "ForeignKeyType", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
         }
      }

      return new ColumnSet(foreignKeyColumns.toArray(new ColumnInfo[foreignKeyColumns.size()]));
   }

   /**
    * Builds the columns for both connection property table names; every definition uses
    * sys_connection_props as its table name.
    */
   private ColumnSet connectionPropsSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(connectionPropColumns == null) {
            connectionPropColumns = new ArrayList();
            int ordinal = 0;
            connectionPropColumns.add(ColumnFactory.create("Acme", "Asana", "sys_connection_props", "Name", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            connectionPropColumns.add(ColumnFactory.create("Acme", "Asana", "sys_connection_props", "ShortDescription", "2000", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            connectionPropColumns.add(ColumnFactory.create("Acme", "Asana", "sys_connection_props", "Type", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            connectionPropColumns.add(ColumnFactory.create("Acme", "Asana", "sys_connection_props", "Values", "2000", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            connectionPropColumns.add(ColumnFactory.create("Acme", "Asana", "sys_connection_props", "Default", "2000", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            connectionPropColumns.add(ColumnFactory.create("Acme", "Asana", "sys_connection_props", "Category", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            connectionPropColumns.add(ColumnFactory.create("Acme", "Asana", "sys_connection_props", "Required", "3", ordinal++, "boolean", false, true, null, "", "", "", false, null, false));
            connectionPropColumns.add(ColumnFactory.create("Acme", "Asana", "sys_connection_props", "Value", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            connectionPropColumns.add(ColumnFactory.create("Acme", "Asana", "sys_connection_props", "IsSessionProperty", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            connectionPropColumns.add(ColumnFactory.create("Acme", "Asana", "sys_connection_props", "IsSensitive", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
         }
      }

      return new ColumnSet(connectionPropColumns.toArray(new ColumnInfo[connectionPropColumns.size()]));
   }

   /**
    * The column names are upper case to match the NAME and VALUE cells written by
    * uppercaseNameValueRow.
    */
   private ColumnSet sqlInfoSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(sqlInfoColumns == null) {
            sqlInfoColumns = new ArrayList();
            int ordinal = 0;
            sqlInfoColumns.add(ColumnFactory.create("Acme", "Asana", "sys_sqlinfo", "NAME", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            sqlInfoColumns.add(ColumnFactory.create("Acme", "Asana", "sys_sqlinfo", "VALUE", "2000", ordinal++, "string", false, true, null, "", "", "", false, null, false));
         }
      }

      return new ColumnSet(sqlInfoColumns.toArray(new ColumnInfo[sqlInfoColumns.size()]));
   }

   private ColumnSet queryStatsSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(queryStatsColumns == null) {
            queryStatsColumns = new ArrayList();
            int ordinal = 0;
            queryStatsColumns.add(ColumnFactory.create("Acme", "Asana", "sys_querystats", "Id", "255", ordinal++, "string", true, true, null, "", "", "", false, null, false));
            queryStatsColumns.add(ColumnFactory.create("Acme", "Asana", "sys_querystats", "ConnectionId", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            queryStatsColumns.add(ColumnFactory.create("Acme", "Asana", "sys_querystats", "Sql", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            queryStatsColumns.add(ColumnFactory.create("Acme", "Asana", "sys_querystats", "StartTime", "255", ordinal++, "timestamp", false, true, null, "", "", "", false, null, false));
            queryStatsColumns.add(ColumnFactory.create("Acme", "Asana", "sys_querystats", "IsRunning", "3", ordinal++, "boolean", false, false, null, "", "", "", false, null, false));
            queryStatsColumns.add(ColumnFactory.create("Acme", "Asana", "sys_querystats", "AffectedRows", "255", ordinal++, "long", false, false, null, "", "", "", false, null, false));
         }
      }

      return new ColumnSet(queryStatsColumns.toArray(new ColumnInfo[queryStatsColumns.size()]));
   }

   private ColumnSet syncStatusSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(syncStatusColumns == null) {
            syncStatusColumns = new ArrayList();
            int ordinal = 0;
            syncStatusColumns.add(ColumnFactory.create("Acme", "Asana", "sys_syncstatus", "ReplicateId", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            syncStatusColumns.add(ColumnFactory.create("Acme", "Asana", "sys_syncstatus", "Source", "4000", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            syncStatusColumns.add(ColumnFactory.create("Acme", "Asana", "sys_syncstatus", "Destination", "4000", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            syncStatusColumns.add(ColumnFactory.create("Acme", "Asana", "sys_syncstatus", "Query", "4000", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            syncStatusColumns.add(ColumnFactory.create("Acme", "Asana", "sys_syncstatus", "LastModTime", "255", ordinal++, "timestamp", false, true, null, "", "", "", false, null, false));
            syncStatusColumns.add(ColumnFactory.create("Acme", "Asana", "sys_syncstatus", "LastRunTime", "255", ordinal++, "timestamp", false, true, null, "", "", "", false, null, false));
            syncStatusColumns.add(ColumnFactory.create("Acme", "Asana", "sys_syncstatus", "Status", "255", ordinal++, "string", false, false, null, "", "", "", false, null, false));
            syncStatusColumns.add(ColumnFactory.create("Acme", "Asana", "sys_syncstatus", "Info", "255", ordinal++, "string", false, false, null, "", "", "", false, null, false));
            syncStatusColumns.add(ColumnFactory.create("Acme", "Asana", "sys_syncstatus", "AffectedRows", "255", ordinal++, "long", false, false, null, "", "", "", false, null, false));
            syncStatusColumns.add(ColumnFactory.create("Acme", "Asana", "sys_syncstatus", "Other", "4000", ordinal++, "string", true, true, null, "", "", "", false, null, false));
         }
      }

      return new ColumnSet(syncStatusColumns.toArray(new ColumnInfo[syncStatusColumns.size()]));
   }

   /**
    * The column names match the Name and Value cells written by nameValueRow.
    */
   private ColumnSet optionsSchema() throws MetadataException {
      synchronized(cacheLock) {
         if(optionColumns == null) {
            optionColumns = new ArrayList();
            int ordinal = 0;
            optionColumns.add(ColumnFactory.create("Acme", "Asana", "sys_options", "Name", "255", ordinal++, "string", false, true, null, "", "", "", false, null, false));
            optionColumns.add(ColumnFactory.create("Acme", "Asana", "sys_options", "Value", "2000", ordinal++, "string", false, true, null, "", "", "", false, null, false));
         }
      }

      return new ColumnSet(optionColumns.toArray(new ColumnInfo[optionColumns.size()]));
   }

   /**
    * Returns the name of the first column the connection marks as a key for the referenced table.
    * A null reference, a table with no key column or any lookup failure all give an empty string,
    * never null.
    */
   public static String primaryKeyName(KeyReference keyReference, Connection conn) {
      String name = "";

      try {
         if(keyReference == null) {
            return name;
         }

         for(ColumnInfo info : conn.getColumns(keyReference.getCatalog(), keyReference.getSchema(), keyReference.getTable())) {
            if(info.isKey()) {
               name = info.getColumnName();
               break;
            }
         }
      } catch (Exception e) {
         // lookup failures yield an empty name
      }

      return name;
   }

   /**
    * Parses a configuration list of custom columns, each entry read as a name token, an equals
    * sign and a value token, such as Owner = OwnerId, which gives a column named Owner filled from
    * the property OwnerId. Entries with an empty name or value are skipped, and an unset option
    * gives an empty list, never null.
    */
   private static List<CustomColumn> parseCustomColumns(ConfigOption option) throws MetadataException {
      String[] entries = Config.INSTANCE.getStrings(option);
      if(entries == null) {
         return new ArrayList();
      } else {
         ArrayList customColumns = new ArrayList();

         for(String entry : entries) {
            TokenReader reader = new TokenReader(entry);

            try {
               String name = reader.next().value;
               reader.expect("=");
               String value = reader.next().value;
               // Any token after the value makes the entry invalid, so Owner = OwnerId extra fails
               // the whole list.
               if(!reader.isAtEnd()) {
                  throw new MetadataException("ParseReference", Messages.format("CustomizedSysTableOrViewColumns value is invalid."));
               }

               if(!StringUtil.isEmpty(name) && !StringUtil.isEmpty(value)) {
                  customColumns.add(new CustomColumn(name, value));
               }
            } catch (Exception e) {
               throw new MetadataException("", StringUtil.messageOf(e), e);
            }
         }

         return customColumns;
      }
   }

   /**
    * Builds one row per foreign key with IsKey false and IsForeignKey true, labelled with the
    * given type. A referenced catalog or schema of null is replaced by the connection's default,
    * so filters on those cells see a value.
    */
   private List<Row> foreignKeyRowsOf(ForeignKeyInfo[] foreignKeys, String foreignKeyType) throws MetadataException {
      List rows = new ArrayList();

      for(ForeignKeyInfo foreignKey : foreignKeys) {
         Row row = RowFactory.create();
         row.put("CatalogName", foreignKey.getTableCatalog());
         row.put("SchemaName", foreignKey.getTableSchema());
         row.put("TableName", foreignKey.getTableName());
         row.put("ColumnName", foreignKey.getColumnName());
         row.put("IsKey", "false");
         row.put("IsForeignKey", "true");
         row.put("PrimaryKeyName", foreignKey.getPrimaryKeyName());
         row.put("ForeignKeyName", foreignKey.getForeignKeyName());
         String referencedCatalog = foreignKey.getReferencedCatalog();
         row.put("ReferencedCatalogName", referencedCatalog != null?referencedCatalog:this.connection.getDefaultCatalog());
         String referencedSchema = foreignKey.getReferencedSchema();
         row.put("ReferencedSchemaName", referencedSchema != null?referencedSchema:this.connection.getDefaultSchema());
         row.put("ReferencedTableName", foreignKey.getReferencedTable());
         row.put("ReferencedColumnName", foreignKey.getReferencedColumn());
         row.put("ForeignKeyType", foreignKeyType);
         rows.add(row);
      }

      return rows;
   }

   /**
    * Builds one primary key row per column with IsKey true and IsForeignKey false; PrimaryKeyName
    * is set only when the column carries a non-empty one.
    */
   private static List<Row> keyRowsOf(ColumnInfo[] columns) throws MetadataException {
      List rows = new ArrayList();

      for(ColumnInfo info : columns) {
         Row row = RowFactory.create();
         row.put("CatalogName", info.getCatalogName());
         row.put("SchemaName", info.getSchemaName());
         row.put("TableName", info.getTableName());
         row.put("ColumnName", info.getColumnName());
         row.put("IsKey", "true");
         row.put("IsForeignKey", "false");
         String primaryKeyName = info.getProperty("PrimaryKeyName");
         if(!StringUtil.isEmpty(primaryKeyName)) {
            row.put("PrimaryKeyName", primaryKeyName);
         }

         rows.add(row);
      }

      return rows;
   }

   /**
    * Returns a new list of the rows whose cell matches. LIKE converts the value to a pattern and
    * matches it, = compares ignoring case, and any other operator matches nothing. Rows whose cell
    * is null are always dropped, so filtering on an unset column removes them all.
    */
   private static List<Row> filterRows(String columnName, String operator, String value, List<Row> rows) throws MetadataException {
      List filtered = new ArrayList();

      for(Row row : rows) {
         String cell = row.get(columnName);
         if(cell != null) {
            boolean matched = false;
            if(operator.equalsIgnoreCase("LIKE")) {
               matched = LikeMatcher.matches(cell, StringUtil.toLikePattern(value));
            } else if(operator.equals("=")) {
               matched = cell.equalsIgnoreCase(value);
            }

            if(matched) {
               filtered.add(row);
            }
         }
      }

      return filtered;
   }

   /**
    * Applies a WHERE clause to the capability rows only when it is a single comparison with an
    * operator and a value expression; any other shape returns every row unfiltered. The comparison
    * goes through filterRows, so only LIKE and = narrow the list.
    */
   private List<Row> capabilityRowsFiltered(Query query, ProviderConnection conn) throws MetadataException {
      List rows = this.capabilityRows(conn);
      if(query instanceof QueryFilter) {
         QueryFilter filter = (QueryFilter)query;
         if(filter.getOperand() instanceof SelectQuery && filter.getOperator() != null && filter.getExpression() != null) {
            try {
               return filterRows(filter.getColumnName(), filter.getOperator(), filter.getExpression().getValue().asString(null), rows);
            } catch (Exception e) {
               throw new MetadataException("", StringUtil.messageOf(e), e);
            }
         } else {
            return rows;
         }
      } else {
         return rows;
      }
   }

   private String propertyValue(ProviderConnection conn, String name) throws MetadataException {
      List rows = this.capabilityRows(conn);
      List matches = filterRows("Name", "=", name, rows);
      return matches.size() > 0?((Row)matches.get(0)).get("Value"):null;
   }

   /**
    * Same single-comparison rule as capabilityRowsFiltered, applied to the configuration option
    * rows.
    */
   private static List<Row> filteredOptionRows(Query query) throws MetadataException {
      List rows = optionRows();
      if(query instanceof QueryFilter) {
         QueryFilter filter = (QueryFilter)query;
         if(filter.getOperand() instanceof SelectQuery && filter.getOperator() != null && filter.getExpression() != null) {
            try {
               return filterRows(filter.getColumnName(), filter.getOperator(), filter.getExpression().getValue().asString(null), rows);
            } catch (Exception e) {
               throw new MetadataException("", StringUtil.messageOf(e), e);
            }
         } else {
            return rows;
         }
      } else {
         return rows;
      }
   }

   /**
    * Always returns exactly one row, filled from the provider information properties under the
    * same names.
    */
   private List<Row> informationRows() throws MetadataException {
      List rows = new ArrayList();
      Row row = RowFactory.create();
      row.put("Product", ProviderInfo.getProperty("Product"));
      row.put("Version", ProviderInfo.getProperty("Version"));
      row.put("Datasource", ProviderInfo.getProperty("Datasource"));
      row.put("NodeId", ProviderInfo.getProperty("NodeId"));
      row.put("HelpURL", ProviderInfo.getProperty("HelpURL"));
      row.put("License", ProviderInfo.getProperty("License"));
      row.put("Location", ProviderInfo.getProperty("Location"));
      row.put("Environment", ProviderInfo.getProperty("Environment"));
      row.put("DataSyncVersion", ProviderInfo.getProperty("DataSyncVersion"));
      row.put("DataSyncCategory", ProviderInfo.getProperty("DataSyncCategory"));
      rows.add(row);
      return rows;
   }

   /**
    * Builds the capability rows reported by sys_sqlinfo, each a NAME and VALUE pair. Most values
    * come from feature checks or connection options, with fixed fallback lists for the function
    * names.
    */
   private List<Row> capabilityRows(ProviderConnection conn) throws MetadataException {
      List rows = new ArrayList();
      String aggregates = "";
      if(this.hasFeature("aggs")) {
         aggregates = "AVG, COUNT, MAX, MIN, SUM, DISTINCT";
      }

      rows.add(uppercaseNameValueRow("AGGREGATE_FUNCTIONS", aggregates));
      rows.add(uppercaseNameValueRow("COUNT", this.hasFeature("count")?"YES":"NO"));
      rows.add(uppercaseNameValueRow("IDENTIFIER_QUOTE_OPEN_CHAR", this.connection.getOption(ConfigOption.IdentifierOpenQuote, "[")));
      rows.add(uppercaseNameValueRow("IDENTIFIER_QUOTE_CLOSE_CHAR", this.connection.getOption(ConfigOption.IdentifierCloseQuote, "]")));
      StringBuilder operators = new StringBuilder();
      if(supportedOperators() != null) {
         for(String operator : supportedOperators()) {
            if(operators.length() > 0) {
               operators.append(", ");
            }

            operators.append(operator);
         }
      }

      rows.add(uppercaseNameValueRow("SUPPORTED_OPERATORS", operators.toString()));
      // Example: groupby and groupbycollate on with groupbynorelation off gives EQUALS_SELECT,
      // SQL_GB_COLLATE; groupby off gives NO regardless of the other two features.
      String groupBy = "NO";
      if(this.hasFeature("groupby")) {
         if(this.hasFeature("groupbynorelation")) {
            groupBy = "NO_RELATION";
         } else {
            groupBy = "EQUALS_SELECT";
         }

         if(this.hasFeature("groupbycollate")) {
            groupBy = groupBy + ", SQL_GB_COLLATE";
         }
      }

      rows.add(uppercaseNameValueRow("GROUP_BY", groupBy));
      // joins is checked first, so when both join features are reported the shorter list is used;
      // with neither, OJ_CAPABILITIES and OUTER_JOINS both read NO.
      String joins = "";
      if(this.hasFeature("joins")) {
         joins = "LEFT, RIGHT, FULL, INNER";
      } else if(this.hasFeature("joinsfull")) {
         joins = "NESTED, LEFT, RIGHT, INNER, NOT_ORDERED, ALL_COMPARISON_OPS";
      }

      rows.add(uppercaseNameValueRow("OJ_CAPABILITIES", !this.hasFeature("joins") && !this.hasFeature("joinsfull")?"NO":joins));
      rows.add(uppercaseNameValueRow("OUTER_JOINS", !this.hasFeature("joins") && !this.hasFeature("joinsfull")?"NO":"YES"));
      // Like joins, subqueries wins over subqueriesfull, and with neither feature the value is NO.
      String subqueries = "";
      if(this.hasFeature("subqueries")) {
         subqueries = "COMPARISON, EXISTS, IN";
      } else if(this.hasFeature("subqueriesfull")) {
         subqueries = "COMPARISON, EXISTS, IN, CORRELATED_SUBQUERIES, QUANTIFIED";
      }

      rows.add(uppercaseNameValueRow("SUBQUERIES", !this.hasFeature("subqueries") && !this.hasFeature("subqueriesfull")?"NO":subqueries));
      rows.add(uppercaseNameValueRow("STRING_FUNCTIONS", stringFunctionList(this.connection.getOption(ConfigOption.StringFunctions, null))));
      rows.add(uppercaseNameValueRow("NUMERIC_FUNCTIONS", numericFunctionList(this.connection.getOption(ConfigOption.NumericFunctions, null))));
      rows.add(uppercaseNameValueRow("TIMEDATE_FUNCTIONS", timeDateFunctionList(this.connection.getOption(ConfigOption.TimeDateFunctions, null))));
      rows.add(uppercaseNameValueRow("REPLICATION_SKIP_TABLES", this.connection.getOption(ConfigOption.ReplicationSkipTables, null)));
      rows.add(uppercaseNameValueRow("REPLICATION_TIMECHECK_COLUMNS", this.connection.getOption(ConfigOption.ReplicationTimeCheckColumns, null)));
      rows.add(uppercaseNameValueRow("IDENTIFIER_PATTERN", this.connection.getOption(ConfigOption.IdentifierPattern, null)));
      rows.add(uppercaseNameValueRow("SUPPORT_TRANSACTION", this.connection.getOption(ConfigOption.SupportTransaction, false)?"YES":"NO"));
      // DIALECT is listed only for a set dialect that is not the default one, and its value must
      // then be a String for the cast to succeed.
      Object dialect = this.connection.getOptionObject(ConfigOption.Dialect);
      if(dialect != null && !(dialect instanceof DefaultDialect)) {
         rows.add(uppercaseNameValueRow("DIALECT", (String)dialect));
      }

      rows.add(uppercaseNameValueRow("KEY_PROPERTIES", this.connection.getOption(ConfigOption.KeyProperties, null)));
      rows.add(uppercaseNameValueRow("SUPPORTS_MULTIPLE_SCHEMAS", this.connection.getOption(ConfigOption.SupportsMultipleSchemas, false)?"YES":"NO"));
      rows.add(uppercaseNameValueRow("SUPPORTS_MULTIPLE_CATALOGS", this.connection.getOption(ConfigOption.SupportsMultipleCatalogs, false)?"YES":"NO"));
      rows.add(uppercaseNameValueRow("DataSyncVersion".toUpperCase(), ProviderInfo.getProperty("DataSyncVersion")));
      rows.add(uppercaseNameValueRow("DataSyncCategory".toUpperCase(), ProviderInfo.getProperty("DataSyncCategory")));
      rows.add(uppercaseNameValueRow("SUPPORTSENHANCEDSQL", isEnhancedSql(conn)?"true":"false"));
      // Batch operations read YES when any one of bulk insert, update or delete is supported.
      rows.add(uppercaseNameValueRow("SUPPORTS_BATCH_OPERATIONS", !this.connection.supports("bulkinsert") && !this.connection.supports("bulkupdate") && !this.connection.supports("bulkdelete")?"NO":"YES"));
      rows.add(uppercaseNameValueRow("SQL_CAP", sqlCapability()));
      rows.add(uppercaseNameValueRow("PREFERRED_CACHE_OPTIONS", (String)this.connection.getOptionObject(ConfigOption.PreferredCacheOptions)));
      rows.add(uppercaseNameValueRow("ENABLE_EF_ADVANCED_QUERY", Config.INSTANCE.getBoolean(ConfigOption.EnableEFAdvancedQuery, false)?"YES":"NO"));
      return rows;
   }

   /**
    * Lists every configuration option whose global value is set: strings, booleans and integers
    * through toString, and string arrays joined with commas and no spaces, so a, b becomes a,b.
    * Values of any other type are not listed.
    */
   private static List<Row> optionRows() throws MetadataException {
      ArrayList rows = new ArrayList();
      ConfigOption[] options = ConfigOption.values();
      if(options != null) {
         for(int i = 0; i < options.length; ++i) {
            ConfigOption option = options[i];
            Object value = Config.INSTANCE.getValue(option);
            if(value != null) {
               if(value instanceof String || value instanceof Boolean || value instanceof Integer) {
                  rows.add(nameValueRow(option.name(), value.toString()));
               } else if(value instanceof String[]) {
                  StringBuffer joined = new StringBuffer();
                  String[] parts = (String[])value;

                  for(int j = 0; j < parts.length; ++j) {
                     if(j != 0) {
                        joined.append(",");
                     }

                     joined.append(parts[j]);
                  }

                  rows.add(nameValueRow(option.name(), joined.toString()));
               }
            }
         }
      }

      return rows;
   }

   /**
    * Walks the provider link chain from the connection up through each parent until a null parent
    * is reached, reporting true if any link is an EnhancedSqlMarker.
    */
   private static boolean isEnhancedSql(ProviderConnection conn) {
      ProviderLink link = conn.getProviderLink();
      boolean enhanced = false;

      while(link != null) {
         if(link instanceof EnhancedSqlMarker) {
            enhanced = true;
         }

         try {
            link = link.getParent();
         } catch (Exception e) {
            // a link whose parent cannot be read ends the walk
            break;
         }
      }

      return enhanced;
   }

   /**
    * Normalizes a comma-separated function list by trimming and upper-casing each name and
    * rejoining with bare commas, so left, concat becomes LEFT,CONCAT; an empty or null setting
    * gives the fixed default list.
    */
   private static String stringFunctionList(String functions) {
      if(!StringUtil.isEmpty(functions)) {
         StringBuilder builder = new StringBuilder();

         for(String function : StringUtil.split(functions, ",", false)) {
            String trimmed = function.trim();
            if(builder.length() > 0) {
               builder.append(",");
            }

            builder.append(trimmed.toUpperCase());
         }

         return builder.toString();
      } else {
         return "ASCII,CHAR,CONCAT,LEFT,LTRIM,REPLACE,RIGHT,RTRIM,SOUNDEX,SPACE,SUBSTRING";
      }
   }

   /**
    * Same normalization as stringFunctionList, with the numeric default list.
    */
   private static String numericFunctionList(String functions) {
      if(!StringUtil.isEmpty(functions)) {
         StringBuilder builder = new StringBuilder();

         for(String function : StringUtil.split(functions, ",", false)) {
            String trimmed = function.trim();
            if(builder.length() > 0) {
               builder.append(",");
            }

            builder.append(trimmed.toUpperCase());
         }

         return builder.toString();
      } else {
         return "ABS,ACOS,ASIN,ATAN,CEILING,COS,COT,DEGREES,EXP,FLOOR,LOG,LOG10,PI,POWER,RADIANS,RAND,ROUND,SIGN,SIN,SQRT,TAN";
      }
   }

   /**
    * Same normalization as stringFunctionList, with the date and time default list.
    */
   private static String timeDateFunctionList(String functions) {
      if(!StringUtil.isEmpty(functions)) {
         StringBuilder builder = new StringBuilder();

         for(String function : StringUtil.split(functions, ",", false)) {
            String trimmed = function.trim();
            if(builder.length() > 0) {
               builder.append(",");
            }

            builder.append(trimmed.toUpperCase());
         }

         return builder.toString();
      } else {
         return "CURRENT_DATE,CURRENT_TIMESTAMP,MONTH,YEAR";
      }
   }

   /**
    * Writes NAME and VALUE in upper case, the names sqlInfoSchema declares; nameValueRow writes
    * Name and Value for sys_options instead.
    */
   private static Row uppercaseNameValueRow(String name, String value) throws MetadataException {
      Row row = RowFactory.create();
      row.put("NAME", name);
      row.put("VALUE", value);
      return row;
   }

   private static Row nameValueRow(String name, String value) throws MetadataException {
      Row row = RowFactory.create();
      row.put("Name", name);
      row.put("Value", value);
      return row;
   }

   private boolean hasFeature(String feature) {
      return this.connection.supports(feature);
   }

   private static String sqlCapability() {
      return ProviderInfo.getSqlCapability();
   }

   /**
    * Reads the entry's IsUpdateable property, falling back to the given type or the entry's own
    * type. The default is true for anything except VIEW, so a table without the property reads
    * true and a view reads false.
    */
   private static String isUpdateable(TableInfo tableInfo, String tableType) throws MetadataException {
      if(StringUtil.isEmpty(tableType)) {
         tableType = tableInfo.getTableType();
      }

      boolean defaultValue = !StringUtil.textEquals("VIEW", tableType);
      return StringUtil.toBoolean(tableInfo.getProperty("IsUpdateable"), defaultValue)?"true":"false";
   }

   private static String[] supportedOperators() {
      return ProviderInfo.getSupportedOperators();
   }

   /**
    * Loads the custom table and view lists and returns a new list with every table entry followed
    * by every view entry. Both lists are non-null here because parseCustomColumns always returns a
    * list.
    */
   private static List<CustomColumn> combinedCustomColumns() throws MetadataException {
      loadCustomTables();
      loadCustomViews();
      List combined = new ArrayList();

      for(CustomColumn customColumn : customTables) {
         combined.add(customColumn);
      }

      // every view column is added, so the count matches the values each row carries
      for(CustomColumn customColumn : customViews) {
         for(CustomColumn existing : (List<CustomColumn>)combined) {
            if(existing.matches(customColumn)) {
            }
         }

         combined.add(customColumn);
      }

      return combined;
   }

   /**
    * Each loader parses its configuration option once and keeps the list for the life of the
    * class; callers hold cacheLock when building schemas.
    */
   private static void loadCustomCatalogs() throws MetadataException {
      if(customCatalogs == null) {
         customCatalogs = parseCustomColumns(ConfigOption.CustomizedSysCatalogs);
      }

   }

   private static void loadCustomTables() throws MetadataException {
      if(customTables == null) {
         customTables = parseCustomColumns(ConfigOption.CustomizedSysTables);
      }

   }

   private static void loadCustomViews() throws MetadataException {
      if(customViews == null) {
         customViews = parseCustomColumns(ConfigOption.CustomizedSysViews);
      }

   }

   private static void loadCustomTableColumns() throws MetadataException {
      if(customTableColumns == null) {
         customTableColumns = parseCustomColumns(ConfigOption.CustomizedSysTableColumns);
      }

   }

   private static void loadCustomViewColumns() throws MetadataException {
      if(customViewColumns == null) {
         customViewColumns = parseCustomColumns(ConfigOption.CustomizedSysViewColumns);
      }

   }

   /**
    * Collects every value given for a column in the WHERE clause, as when a column is compared to
    * several values. A bound parameter is formatted by its default format, a literal NULL gives a
    * null element, and a parameter missing from the collection raises a code 400 error. No
    * matching condition gives null, not an empty array.
    */
   private String[] parameterValues(SelectStatement select, String columnName, ParameterCollection parameters) throws Exception {
      ResultParameter[] found = ParameterLookup.findAll(select.getQuery(), columnName);
      if(found != null && found.length != 0) {
         String[] values = new String[found.length];

         for(int i = 0; i < found.length; ++i) {
            if(ParameterTest.isParameter(found[i])) {
               TypedValue parameter = ParameterLookup.findValue(parameters, ((ParameterExpression)found[i]).getName());
               if(parameter == null) {
                  throw new CodedException(400, Messages.format("Parameter {0} was not found in the parameter collection.", new Object[]{((ParameterExpression)found[i]).getName()}));
               }

               values[i] = parameter.formatDefault();
            } else {
               ValueHolder value = found[i].getValue();
               if(value.getType() == ValueType.NULL) {
                  values[i] = null;
               } else {
                  values[i] = value.asString(null);
               }
            }
         }

         return values;
      } else {
         return null;
      }
   }

   /**
    * Reads a column's value with LIKE conditions not allowed.
    */
   private String rawColumnValue(SelectStatement select, String columnName, ParameterCollection parameters) throws Exception {
      return this.columnValue(select, columnName, parameters, false);
   }

   /**
    * Resolves the column through the select's aliases and looks up its value by the underlying
    * name first, then by the alias when the two differ. For an alias SN on SchemaName, asking for
    * either name finds a condition written with either one.
    */
   private String columnValue(SelectStatement select, String columnName, ParameterCollection parameters, boolean likeAllowed) throws Exception {
      String name = columnName;
      String alias = columnName;

      // the column may be referenced by its name or its alias
      for(ColumnAlias columnAlias : select.getAliases()) {
         if(columnName.equalsIgnoreCase(columnAlias.getAlias()) || columnName.equalsIgnoreCase(columnAlias.getName())) {
            name = columnAlias.getName();
            alias = columnAlias.getAlias();
            break;
         }
      }

      String value = this.parameterValue(select, name, parameters, likeAllowed);
      return value == null && !name.equalsIgnoreCase(alias)?this.parameterValue(select, alias, parameters, likeAllowed):value;
   }

   /**
    * Returns the single value a WHERE condition gives for the column, or null when there is none.
    * A bound parameter missing from the collection raises a code 400 error, and a literal NULL
    * gives null, the same as no condition.
    */
   private String parameterValue(SelectStatement select, String columnName, ParameterCollection parameters, boolean likeAllowed) throws Exception {
      ResultParameter found = ParameterLookup.findOne(select.getQuery(), columnName, likeAllowed);
      if(found == null) {
         return null;
      } else if(ParameterTest.isParameter(found)) {
         TypedValue parameter = ParameterLookup.findValue(parameters, ((ParameterExpression)found).getName());
         if(parameter == null) {
            throw new CodedException(400, Messages.format("Parameter {0} was not found in the parameter collection.", new Object[]{((ParameterExpression)found).getName()}));
         } else {
            return parameter.formatDefault();
         }
      } else {
         ValueHolder value = found.getValue();
         return value.getType() == ValueType.NULL?null:value.asString(null);
      }
   }

   /**
    * A custom column configured as name = value: name becomes the output column and value is the
    * property key read from each catalog, table, view or column entry.
    */
   private static class CustomColumn {
      public String name;
      public String value;

      public CustomColumn(String name, String value) {
         this.name = name;
         this.value = value;
      }

      /**
       * Two custom columns match when their names are the same by textEquals; values are not
       * compared.
       */
      public boolean matches(CustomColumn other) {
         return StringUtil.textEquals(this.name, other.name);
      }
   }
}
