/*
 * Tests the sys_ tables, which answer SQL about the connection itself: catalogs, schemas, tables,
 * views, columns, keys, indexes, procedures and their parameters, connection properties, SQL
 * capabilities and options. Most queries run through a fresh SysTableMetadata over one shared
 * connection opened from a fixed connection string, and results are flattened with the row helper
 * of the SQLite tests. The tests also check WHERE filtering by exact values, LIKE patterns and
 * parameters, schema-only requests, refused statements and tables, and an enhanced-SQL probe over
 * a link whose parent cannot be read.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SysTableMetadataTest
{
	/**
	 * Built once when the class loads; open turns the checked MetadataException into an unchecked
	 * one so it can be used in a static initializer.
	 */
	static final AsanaConnection connection = open("OAuthAccessToken=token;OAuthClientId=id;OAuthClientSecret=secret;RTK=key");

	static AsanaConnection open(String connectionString)
	{
		try
		{
			return new AsanaConnection(connectionString);
		}
		catch(MetadataException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static ResultSet2 execute(ProviderLink link, String sql, TypedValue... parameters) throws Exception
	{
		// The anonymous ParameterCollection subclass fills itself from the varargs in an instance
		// initializer.
		return link.execute(new Command(ParsedQuery.parse(sql), 1), new ParameterCollection() {{ addAll(Arrays.asList(parameters)); }}, 0);
	}

	static List<List<Object>> rows(Connection c, String sql, TypedValue... parameters) throws Exception
	{
		// Each query gets a new SysTableMetadata over the given connection.
		return SqliteDataProviderTest.rows(execute(new SysTableMetadata(c), sql, parameters));
	}

	static List<List<Object>> rows(String sql, TypedValue... parameters) throws Exception
	{
		return rows(connection, sql, parameters);
	}

	/**
	 * The first column's values.
	 */
	static List<Object> column(String sql, TypedValue... parameters) throws Exception
	{
		List<Object> values = new ArrayList<Object>();
		for(List<Object> row : rows(sql, parameters))
			values.add(row.get(0));
		return values;
	}

	@Test
	void answersEverySysTableFromTheSchemaDocumentsAndTheConnection() throws Exception
	{
		assertEquals(List.of(List.of("Acme")), rows("SELECT * FROM sys_catalogs"));
		assertEquals(List.of(List.of("Acme", "Asana")), rows("SELECT * FROM sys_schemas"));
		List<Object> tables = column("SELECT TableName FROM sys_tables");
		// There are 17 tables; an internal table such as TasksInternal and the sys_ tables
		// themselves are not listed.
		assertEquals(17, tables.size());
		assertTrue(tables.containsAll(List.of("Attachments", "Stories", "Tasks", "Subtasks", "WorkspaceMembership")));
		assertFalse(tables.contains("TasksInternal") || tables.contains("Sys_Connect") || tables.contains("sys_extensionColumns"));
		assertEquals(List.of(List.of("Subtasks", "VIEW", "false"), List.of("Tasks", "VIEW", "false")), rows("SELECT TableName, TableType, IsUpdateable FROM sys_views"));
		// sys_tablesviews also gives 17, since the two views Tasks and Subtasks are already among
		// the tables.
		assertEquals(17, rows("SELECT * FROM sys_tablesviews").size());

		// Values come back as text: DataType 12 is java.sql.Types.VARCHAR, and flags are "true" or
		// "false".
		assertEquals(List.of(List.of("12", "VARCHAR", "true", "true", "Globally unique ID of the attachment.")),
			rows("SELECT DataType, DataTypeName, IsKey, IsReadOnly, Description FROM sys_tablecolumns WHERE TableName = 'Attachments' AND ColumnName = 'Id'"));
		assertEquals(List.of("UserTaskListId", "TagId", "SectionId"), column("SELECT ColumnName FROM sys_viewcolumns WHERE TableName = 'Tasks' AND IsPseudoColumn = 'true'"));
		// Stories lists Source once.
		assertEquals(1, rows("SELECT * FROM sys_tablecolumns WHERE TableName = 'Stories' AND ColumnName = 'Source'").size());

		// A column that is not a foreign key has a null referenced table.
		assertEquals(List.of(Arrays.asList("Id", "true", "false", null), List.of("TaskId", "false", "true", "Tasks")),
			rows("SELECT ColumnName, IsKey, IsForeignKey, ReferencedTableName FROM sys_keycolumns WHERE TableName = 'Stories'"));
		assertEquals(List.of(List.of("ProjectId", "Projects", "FOREIGNKEY_TYPE_IMPORT"), List.of("WorkspaceId", "Workspaces", "FOREIGNKEY_TYPE_IMPORT"),
			List.of("UserTaskListId", "workspacemembership", "FOREIGNKEY_TYPE_IMPORT"), List.of("TagId", "Tags", "FOREIGNKEY_TYPE_IMPORT"), List.of("SectionId", "Sections", "FOREIGNKEY_TYPE_IMPORT")),
			rows("SELECT ColumnName, ReferencedTableName, ForeignKeyType FROM sys_foreignkeys WHERE TableName = 'Tasks'"));
		// Stories.TaskId references Tasks.Id.
		assertEquals(List.of(List.of("Attachments", "TaskId", "FK_Attachments_TaskId_REF_Tasks_Id"), List.of("Stories", "TaskId", "FK_Stories_TaskId_REF_Tasks_Id"), List.of("Tags", "TaskId", "FK_Tags_TaskId_REF_Tasks_Id")),
			rows("SELECT TableName, ColumnName, ForeignKeyName FROM sys_foreignkeys WHERE TableName = 'Tasks' AND ForeignKeyType = 'FOREIGNKEY_TYPE_EXPORT'"));
		for(ColumnInfo foreignKeyColumn : connection.getColumns(null, null, "sys_foreignkeys"))
			assertEquals("sys_foreignkeys", foreignKeyColumn.getTableName());
		// The primary-key index is named PK_ followed by the table name.
		assertEquals(List.of(List.of("PK_Projects", "Id", "true")), rows("SELECT IndexName, ColumnName, IsPrimary FROM sys_indexes WHERE TableName = 'Projects'"));

		// UploadAttachment is listed, and the SYS_ procedures are hidden.
		assertEquals(List.of("DownloadAttachment", "GetOAuthAccessToken", "GetOAuthAuthorizationURL", "RefreshOAuthAccessToken", "UploadAttachment"),
			column("SELECT ProcedureName FROM sys_procedures"));
		// The two direction-1 parameters are required and the three direction-4 ones are not.
		assertEquals(List.of(List.of("TaskId", "1", "true"), List.of("FilePath", "1", "true"), List.of("AttachmentId", "4", "false"), List.of("FileName", "4", "false"), List.of("Status", "4", "false")),
			rows("SELECT ColumnName, Direction, IsRequired FROM sys_procedureparameters WHERE ProcedureName = 'UploadAttachment'"));

		List<List<Object>> properties = rows("SELECT Name, Value, IsSensitive FROM sys_connection_props");
		// Of the values set in the connection string, only OAuthAccessToken reads back, as token;
		// OAuthClientId, OAuthClientSecret and RTK read null. The unset Timeout shows 60.
		assertEquals(53, properties.size());
		assertTrue(properties.containsAll(List.of(List.of("OAuthAccessToken", "token", "false"), List.of("Timeout", "60", "false"),
			Arrays.asList("RTK", null, "false"), Arrays.asList("OAuthClientId", null, "false"), Arrays.asList("OAuthClientSecret", null, "true"))));

		assertEquals(List.of(List.of("true")), rows("SELECT VALUE FROM sys_sqlinfo WHERE NAME = 'SUPPORTSENHANCEDSQL'"));
		// The LIKE on NAME ignores case, so 'group%' finds GROUP_BY.
		assertEquals(List.of(List.of("GROUP_BY", "NO")), rows("SELECT * FROM sys_sqlinfo WHERE NAME LIKE 'group%'"));
		// Config.INSTANCE is global, so the option is cleared in finally; its array value is shown
		// joined by commas.
		Config.INSTANCE.setValue(ConfigOption.ReplicationSkipTables, new String[] { "Events", "Stories" });
		try
		{
			assertEquals(List.of(List.of("ReplicationSkipTables", "Events,Stories")), rows("SELECT * FROM sys_options"));
			assertEquals(List.of(List.of("Events,Stories")), rows("SELECT VALUE FROM sys_sqlinfo WHERE NAME = 'REPLICATION_SKIP_TABLES'"));
		}
		finally
		{
			Config.INSTANCE.setValue(ConfigOption.ReplicationSkipTables, null);
		}
		assertEquals(List.of(List.of("Asana Data Provider", "Asana")), rows("SELECT Product, Datasource FROM sys_information"));
	}

	@Test
	void filtersByExactValuesLikePatternsAndParameters() throws Exception
	{
		// LIKE ignores case here: 'asa%' finds the schema Asana and 't%' finds names starting with
		// T.
		assertEquals(List.of("Tags", "Tasks", "TaskStatuses", "TeamMembership", "Teams"), column("SELECT TableName FROM sys_tables WHERE SchemaName LIKE 'asa%' AND TableName LIKE 't%'"));
		assertEquals(List.of(), column("SELECT TableName FROM sys_tables WHERE SchemaName LIKE 'x%'"));
		assertEquals(List.of(), column("SELECT TableName FROM sys_tables WHERE CatalogName = 'Other'"));
		// Exact matches also ignore case, so 'projects' finds Projects.
		assertEquals(List.of("Projects"), column("SELECT TableName FROM sys_tables WHERE TableName = 'projects'"));
		assertEquals(List.of("Subtasks", "Tasks"), column("SELECT TableName FROM sys_tables WHERE TableType IN ('VIEW')"));
		// % matches any run and _ one character, so '%ed_t' matches CreatedAt and ModifiedAt.
		assertEquals(List.of("CreatedAt", "ModifiedAt"), column("SELECT ColumnName FROM sys_tablecolumns WHERE TableName = 'Projects' AND ColumnName LIKE '%ed_t'"));
		assertEquals(List.of(), column("SELECT TableName FROM sys_tables WHERE 1 = 0"));
		// The key tables apply patterns and an exact column to the rows their lookups give.
		assertEquals(List.of("Stories", "Stories"), column("SELECT TableName FROM sys_keycolumns WHERE TableName LIKE 'stor%'"));
		assertEquals(List.of("TagId"), column("SELECT ColumnName FROM sys_foreignkeys WHERE TableName = 'Tasks' AND ColumnName = 'TagId'"));
		assertEquals(List.of("Attachments", "Stories", "Tags"),
			column("SELECT TableName FROM sys_foreignkeys WHERE TableName LIKE 'Tas%' AND ForeignKeyType = 'FOREIGNKEY_TYPE_EXPORT'"));
		// A procedure name is read as an exact value, which may still hold a wildcard.
		assertEquals(List.of("GetOAuthAccessToken", "GetOAuthAuthorizationURL"), column("SELECT ProcedureName FROM sys_procedures WHERE ProcedureName = 'Get%'"));
		// With no procedure name every procedure's parameters are listed.
		assertEquals(5, new java.util.HashSet<Object>(column("SELECT ProcedureName FROM sys_procedureparameters WHERE SchemaName = 'Asana'")).size());
		assertEquals(List.of("ResourceId"), column("SELECT ColumnName FROM sys_tablecolumns WHERE TableName = @table AND IsKey = @key",
			new TypedValue("@table", "Events"), new TypedValue("@key", "true")));
		// A parameter that is not bound makes the query fail with code 400 and a message naming
		// it.
		for(String where : List.of("TableName = @missing", "TableType = @missing"))
		{
			CodedException e = assertThrows(CodedException.class, () -> rows("SELECT * FROM sys_tables WHERE " + where));
			assertEquals(400, e.getCode());
			assertTrue(e.getMessage().contains("@missing"));
		}
		// The Tables and Views properties keep only the names they list.
		assertEquals(List.of("Projects", "Tasks", "Users"), SqliteDataProviderTest.rows(execute(open("Tables=Projects, users;Views=Tasks").getProviderLink(),
			"SELECT TableName FROM sys_tables")).stream().map(row -> row.get(0)).toList());
	}

	@Test
	void describesColumnsOnlyForSchemaRequestsAndRefusesOtherStatementsAndTables() throws Exception
	{
		// SCHEMA_ONLY gives just the selected columns' definitions and zero rows.
		ResultSet2 schema = new SysTableMetadata(connection).execute(new Command(ParsedQuery.parse("SELECT TableName, TableType FROM sys_tables"), 1),
			new ParameterCollection(), StatementFlags.SCHEMA_ONLY);
		assertEquals(List.of("TableName", "TableType"), Arrays.stream(schema.getColumnDefs()).map(ColumnInfo::getColumnName).toList());
		assertEquals(0, schema.getRowCount());
		// Only SELECT is accepted, so a DELETE fails with code 400, and an unknown sys_ table is
		// named in its error.
		CodedException e = assertThrows(CodedException.class, () -> new SysTableMetadata(connection)
			.execute(new Command(new ParsedQuery("DELETE FROM sys_tables", null, OperationType.DELETE), 1), new ParameterCollection(), 0));
		assertEquals(400, e.getCode());
		assertTrue(assertThrows(MetadataException.class, () -> rows("SELECT * FROM sys_nothing")).getMessage().contains("sys_nothing"));
	}

	@Test
	void enhancedSqlWalkEndsAtALinkWhoseParentCannotBeRead() throws Exception
	{
		// An empty connection string still opens. The replacement link passes execute and
		// getColumns to the original link but throws from getParent, so the SUPPORTSENHANCEDSQL
		// answer is false. The preemptive timeout fails the test if the walk over the provider
		// links never ends.
		AsanaConnection c = open("");
		ProviderLink head = c.getProviderLink();
		c.setProviderLink(new ProviderLink()
		{
			public ResultSet2 execute(Command command, ParameterCollection parameters, int flags) throws Exception
			{
				return head.execute(command, parameters, flags);
			}

			public ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception
			{
				return head.getColumns(catalog, schema, table);
			}

			public ProviderLink getParent() throws Exception
			{
				throw new Exception("no parent");
			}
		});
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertEquals(List.of(List.of("false")), rows(c, "SELECT VALUE FROM sys_sqlinfo WHERE NAME = 'SUPPORTSENHANCEDSQL'")));
	}
}
