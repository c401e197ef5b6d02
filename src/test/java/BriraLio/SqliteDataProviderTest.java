/*
 * Tests the SQLite-backed provider against one database file, built once per class in a temporary
 * directory. The tests cover opening the file by Database or Data Source, parsing JDBC URLs, a
 * single fixed catalog and schema, column descriptions from driver metadata and declared type
 * names, and parameterized queries. They also cover writing result sets into tables, copying
 * tables, and logging by verbosity. The static helpers build providers, run SQL and flatten
 * results, and rows is reused by the sys-table tests.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SqliteDataProviderTest
{
	@TempDir
	static Path dir;
	static String file;

	@BeforeAll
	static void createFile() throws Exception
	{
		file = dir.resolve("a.db").toString();
		// The fixture goes straight through the SQLite JDBC driver. In items, user_id is the
		// primary key and only the first row has a stamp; in counters, n is an autoincrement key.
		try(java.sql.Connection c = DriverManager.getConnection("jdbc:sqlite:" + file); Statement s = c.createStatement())
		{
			s.execute("CREATE TABLE items (user_id bigint, id int, data blob, name varchar(20) NOT NULL, created datetime, stamp timestamp, PRIMARY KEY (user_id))");
			s.execute("INSERT INTO items VALUES (1, 10, NULL, 'one', NULL, '2024-01-02 03:04:05'), (2, 20, NULL, 'two', NULL, NULL), (3, 30, NULL, 'three', NULL, NULL)");
			s.execute("CREATE TABLE counters (n INTEGER PRIMARY KEY AUTOINCREMENT, label text, ratio real)");
		}
	}

	/**
	 * Takes alternating property names and values, so it expects an even count.
	 */
	static SqliteDataProvider provider(String... properties)
	{
		Map<String, String> values = new HashMap<String, String>();
		for(int i = 0; i < properties.length; i += 2)
			values.put(properties[i], properties[i + 1]);
		return new SqliteDataProvider(new Connection(values));
	}

	static ResultSet2 query(JdbcDataProvider p, String sql, ParameterCollection params) throws Exception
	{
		// Wraps SQL text as a SELECT command, with no statement flags.
		return p.execute(new Command(new ParsedQuery(sql, null, OperationType.SELECT), 1), params, 0);
	}

	static List<List<Object>> rows(ResultSet2 result) throws Exception
	{
		List<List<Object>> rows = new ArrayList<List<Object>>();
		// Each call to hasMoreRows moves to the next row, so getValueAt reads that row until it
		// returns false.
		while(result.hasMoreRows())
		{
			List<Object> row = new ArrayList<Object>();
			for(int i = 0; i < result.getColumnCount(); i++)
				row.add(result.getValueAt(i));
			rows.add(row);
		}
		return rows;
	}

	@Test
	void opensTheFileNamedByDatabaseOrDatasourceAndParsesJdbcUrls() throws Exception
	{
		SqliteDataProvider p = provider("Data Source", file);
		assertEquals("Exempla", p.getCatalogs2()[0].getName());
		assertTrue(p.jdbcConnection.getClass().getName().startsWith("org.sqlite."));

		// The scheme matches in any case, the path before ? becomes file, and query values are
		// percent-decoded (%20 becomes a space); a trailing ? adds nothing.
		assertEquals(Map.of("file", "/data/a.db", "mode", "ro", "x", "a b"), p.parseConnectionProperties("JDBC:SQLite:/data/a.db?mode=ro&x=a%20b"));
		assertEquals(Map.of("file", "/data/a.db"), p.parseConnectionProperties("jdbc:sqlite:/data/a.db?"));

		String missing = dir.resolve("none.db").toString();
		// A missing file raises an error and is not created, as the exists() check confirms.
		Exception e = assertThrows(MetadataException.class, () -> provider("Database", missing).getCatalogs2());
		assertEquals("The specified database could not be found: " + missing + ".", e.getMessage());
		assertFalse(new File(missing).exists());
		// An empty Database value is reported as missing even though DataSource names a real file.
		e = assertThrows(MetadataException.class, () -> provider("Database", "", "DataSource", file).getCatalogs2());
		assertEquals("You must provide a value for the database to connect to.", e.getMessage());
	}

	@Test
	void listsOneCatalogWithOneSchema() throws Exception
	{
		SqliteDataProvider p = provider("Database", file);
		assertEquals(1, p.getCatalogs2().length);
		// The catalog name matches in any case and null means any catalog; an unknown catalog
		// gives no schemas.
		SchemaInfo[] schemas = p.getSchemas2("exempla");
		assertEquals(List.of("Exempla", "SQLite"), List.of(schemas[0].getCatalog(), schemas[0].getSchema()));
		assertEquals(1, p.getSchemas2(null).length);
		assertEquals(0, p.getSchemas2("Other").length);
	}

	@Test
	void describesColumnsFromTheDriverAndTheTypeNames() throws Exception
	{
		SqliteDataProvider p = provider("Database", file);
		ColumnInfo[] columns = p.properties.getColumns("Exempla", "SQLite", "items");
		assertEquals(6, columns.length);
		ColumnInfo userId = columns[0], id = columns[1], data = columns[2], name = columns[3], created = columns[4];
		assertEquals(List.of("Exempla", "SQLite", "items", "user_id"), List.of(userId.getCatalogName(), userId.getSchemaName(), userId.getTableName(), userId.getColumnName()));
		assertEquals(Types.BIGINT, userId.getDataType());
		// The bigint column reports INT here, and property names match in any case, as
		// systemdatatype shows.
		assertEquals("INT", userId.getProperty("SystemDataType"));
		assertEquals(Types.BINARY, data.getDataType());
		assertEquals("BLOB", data.getProperty("systemdatatype"));
		// The driver reports datetime as VARCHAR; the type name wins.
		assertEquals(Types.TIMESTAMP, created.getDataType());
		assertEquals("true", created.getProperty("isSearchable"));
		assertTrue(userId.isKey());
		// The primary key user_id contains the name id, which is not a key.
		assertFalse(id.isKey());
		assertEquals(20, name.getLength());
		assertFalse(name.isNullable());
		assertTrue(id.isNullable());
		assertFalse(name.isReadOnly());
		// Ordinals start at 1, so the second column is 2.
		assertEquals(2, id.getOrdinal());

		// Null catalog and schema match any, so the table name alone finds counters.
		ColumnInfo[] counters = p.getColumns(null, null, "counters");
		assertTrue(counters[0].isAutoIncrement());
		assertFalse(counters[1].isAutoIncrement());
		assertEquals("REAL", counters[2].getProperty("SystemDataType"));

		List<String> names = new ArrayList<String>();
		for(Object info : p.getTypeInfo())
			names.add(((TypeInfo) info).typeName);
		assertEquals(List.of("TEXT", "INT", "BLOB", "INT", "INT", "INT", "REAL", "REAL", "REAL", "DATE", "DATETIME", "DATETIME"), names);
	}

	@Test
	void runsQueriesWithParametersAndReadsTimestampsInUtc() throws Exception
	{
		SqliteDataProvider p = provider("Database", file);
		ParameterCollection params = new ParameterCollection();
		params.add(new TypedValue("@min", Types.INTEGER, 1));
		// The SQL is parsed first so @min appears in the parser's output form. Rows come back
		// ordered by name, and the one stored stamp is read as a UTC instant in epoch
		// milliseconds.
		ResultSet2 result = query(p, ParsedQuery.parse("SELECT name, stamp FROM items WHERE user_id >= @min ORDER BY name").getSql(), params);
		assertEquals("stamp", result.getColumnDefs()[1].getColumnName());
		assertEquals(Types.TIMESTAMP, result.getColumnDefs()[1].getDataType());
		assertEquals(Arrays.asList(Arrays.asList("one", new Timestamp(1704164645000L)), Arrays.asList("three", null),
			Arrays.asList("two", null)), rows(result));

		// SCHEMA_ONLY gives the six column definitions and no rows, and null parameters are
		// accepted.
		result = p.execute(new Command(new ParsedQuery("SELECT * FROM items", null, OperationType.SELECT), 1), null, StatementFlags.SCHEMA_ONLY);
		assertEquals(6, result.getColumnCount());
		assertFalse(result.hasMoreRows());
	}

	static ColumnInfo column(String name, int type, boolean key)
	{
		// A minimal description in which only the name, the JDBC type and the key flag vary.
		return new ColumnInfo(0, null, null, null, name, type, 0, -1, -1, -1, false, true, false, true, false, key, false, null, null, null);
	}

	@Test
	void writesResultsIntoTablesReplacingRowsByKeyAndLogsByVerbosity() throws Exception
	{
		Path log = dir.resolve("write.log");
		SqliteDataProvider p = provider("Database", file, "Logfile", log.toString(), "Verbosity", "x");
		// ratio is read from a real column, so its table is created with a REAL one.
		ColumnInfo[] columns = { column("id", Types.INTEGER, true), column("at", Types.TIME, false), column("done", Types.BOOLEAN, false), p.getColumns(null, null, "counters")[2] };
		List<Object[]> values = new ArrayList<Object[]>();
		// The time carries 45 milliseconds past whole seconds, which later read back as .045.
		values.add(new Object[] { 1, new Time(Time.valueOf("13:05:09").getTime() + 45), true, 0.5 });
		values.add(new Object[] { 2, null, false, null });
		KeyReference table = new KeyReference(null, null, "written");
		UpdateCapabilities capabilities = new UpdateCapabilities(1 | 16 | 32);
		// The call returns the 2 rows written and leaves the capability flags as given.
		assertEquals(2, p.writeResult(new ListResult(columns, values), table, capabilities));
		assertEquals(1 | 16 | 32, capabilities.flags);
		// Row 2 keeps key 2, so the next write replaces it rather than adding a row.
		values.set(1, new Object[] { 2, Time.valueOf("01:02:03"), false, null });
		// Without leave to alter the table, no alteration is switched off.
		p.writeResult(new ListResult(columns, values), table, new UpdateCapabilities(16 | 32));
		// A table that exists gains a new column only when altering is allowed.
		ColumnInfo[] wider = { column("id", Types.INTEGER, true), column("note", Types.VARCHAR, false) };
		List<Object[]> note = new ArrayList<Object[]>();
		note.add(new Object[] { 3, "new" });
		p.writeResult(new ListResult(wider, note), table, new UpdateCapabilities(1));
		// TIME is stored as text with milliseconds and BOOLEAN as 1 or 0. The added note column is
		// null on the older rows, and row 3 is null in the columns it did not carry.
		assertEquals(Arrays.asList(Arrays.asList(1, "13:05:09.045", 1, 0.5, null), Arrays.asList(2, "01:02:03.000", 0, null, null), Arrays.asList(3, null, null, null, "new")),
			rows(query(p, "SELECT * FROM written ORDER BY id", null)));
		ColumnInfo[] written = p.getColumns(null, null, "written");
		assertTrue(written[0].isKey());
		// Read back, the TIME column reports TIMESTAMP and the REAL column reports DOUBLE.
		assertEquals(List.of(Types.INTEGER, Types.TIMESTAMP, Types.INTEGER, Types.DOUBLE, Types.VARCHAR), Arrays.stream(written).map(ColumnInfo::getDataType).toList());
		// With no capabilities, writing a column the table lacks fails.
		assertThrows(Exception.class, () -> p.writeResult(new ListResult(new ColumnInfo[] { column("other", Types.VARCHAR, false) }, note), table, new UpdateCapabilities(0)));

		// Called so the log can show that its level-5 trace is not written at this verbosity.
		p.getCatalogs2();
		// An unparsable Verbosity keeps level 1: warnings are written, level-5 traces are not.
		assertEquals(List.of("Warning: The column data type alteration is disabled.", "Warning: The column size alteration is disabled."), Files.readAllLines(log));
		Path verbose = dir.resolve("verbose.log");
		provider("Database", file, "Logfile", verbose.toString(), "Verbosity", "5").getCatalogs2();
		assertEquals(List.of("Invoking getCatalogs()", "Single Catalog:Exempla"), Files.readAllLines(verbose));
	}

	@Test
	void copiesTablesAndFindsTheMaximum() throws Exception
	{
		SqliteDataProvider p = provider("Database", file);
		// The quotes around the target name are dropped from the returned key.
		KeyReference copy = p.copyTable(new KeyReference(null, null, "items"), new KeyReference("Exempla", "SQLite", "\"copy\""), true);
		assertEquals(List.of("Exempla", "SQLite", "copy"), List.of(copy.getCatalog(), copy.getSchema(), copy.getTable()));
		p.copyTable(new KeyReference(null, null, "items"), copy, true);
		// Truncating before the second copy leaves 3 rows, not 6.
		assertEquals(List.of(List.of(3)), rows(query(p, "SELECT COUNT(*) FROM copy", null)));
		// Without truncating, the copy is created anew and so fails on an existing table.
		assertThrows(Exception.class, () -> p.copyTable(new KeyReference(null, null, "items"), copy, false));
		// buildMaxQuery gives SQL for the largest value of a column in a fully named table; the
		// largest copied id is 30.
		assertEquals(List.of(List.of(30)), rows(query(p, p.buildMaxQuery("id", "Exempla", "SQLite", "copy"), null)));
	}
}
