/*
 * Tests how CursorContext runs SELECT statements against a SQLite file through a
 * SqliteDataProvider. It checks which SQL the provider receives, with values turned into "?"
 * parameters, and which work stays in memory: key lists split into single-key reads, outer
 * statements over a subquery, and joins of tables without a foreign key. It also covers
 * schema-only requests and the result steps. The file is built once per class. The provider
 * subclass records each SQL text into ran, which is cleared before each test. The provider is
 * never stored, yet ran fills, so creating it with connection is what ties it to queries.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QueryExecutionTest
{
	/**
	 * Static, so the one directory and database file serve every test in the class.
	 */
	@TempDir
	static Path dir;
	/**
	 * This is the project's Connection class, which is why the JDBC connection in createFile is
	 * written with its full name.
	 */
	static Connection connection;
	/**
	 * The SQL each command the provider ran carried.
	 */
	static final List<String> ran = new ArrayList<String>();

	@BeforeAll
	static void createFile() throws Exception
	{
		String file = dir.resolve("q.db").toString();
		try(java.sql.Connection c = DriverManager.getConnection("jdbc:sqlite:" + file); Statement s = c.createStatement())
		{
			s.execute("CREATE TABLE projects (id INTEGER PRIMARY KEY, name TEXT)");
			s.execute("CREATE TABLE tasks (id INTEGER PRIMARY KEY, name TEXT, project_id INTEGER REFERENCES projects (id), done INTEGER)");
			s.execute("CREATE TABLE notes (task_id INTEGER, name TEXT)");
			s.execute("INSERT INTO projects VALUES (1, 'Web'), (2, 'Launch')");
			// Task 5 has done NULL, which exercises NULL handling in the filters and sums below.
			s.execute("INSERT INTO tasks VALUES (1, 'copy', 1, 0), (2, 'server', 1, 1), (3, 'press', 2, 0), (4, 'blog', 1, 1), (5, 'draft', 2, NULL)");
			s.execute("INSERT INTO notes VALUES (1, 'n1'), (2, 'n2'), (2, 'n3')");
		}
		connection = new Connection(Map.of("Database", file));
		new SqliteDataProvider(connection)
		{
			@Override
			public ResultSet2 execute(Command command, ParameterCollection parameters, int flags) throws Exception
			{
				// The SQL is recorded before delegating, so a query that then fails is still
				// listed.
				ran.add(command.getParsedQuery().getSql());
				return super.execute(command, parameters, flags);
			}
		};
	}

	@BeforeEach
	void clear()
	{
		ran.clear();
	}

	/**
	 * The values alternate parameter name and value. Each pair becomes a TypedValue, and the
	 * result is turned into a header row followed by data rows.
	 */
	static List<List<Object>> select(CursorContext context, String sql, int fetchMode, Object... values) throws Exception
	{
		ParameterCollection params = new ParameterCollection();
		for(int i = 0; i < values.length; i += 2)
			params.add(new TypedValue((String) values[i], values[i + 1]));
		return table(context.executeSubQuery(ParsedQuery.parse(sql).getSelect(), params, fetchMode, connection, null));
	}

	/**
	 * The column names, then the rows.
	 */
	static List<List<Object>> table(ResultSet2 result) throws Exception
	{
		List<List<Object>> rows = new ArrayList<List<Object>>();
		List<Object> names = new ArrayList<Object>();
		for(ColumnInfo column : result.getColumnDefs())
			names.add(column.getColumnName());
		rows.add(names);
		rows.addAll(SqliteDataProviderTest.rows(result));
		return rows;
	}

	/**
	 * For the HAVING query, SUM(done) is 0+1+1 = 2 for project 1 and 0+NULL = 0 for project 2, so
	 * only project 1 passes the test "> 1".
	 */
	@Test
	void pushesASelectAsSqlWithItsValuesAsParameters() throws Exception
	{
		CursorContext context = new CursorContext(connection);
		// Project 1 has copy, server and blog with done 0, 1 and 1. None has done = 2 or a name
		// starting with x, so NOT keeps all three, sorted by name.
		assertEquals(List.of(List.of("id", "task"), List.of(4, "blog"), List.of(1, "copy"), List.of(2, "server")),
			select(context, "SELECT id, name AS task FROM tasks WHERE project_id = @p AND NOT (done = 2 OR name LIKE 'x%') ORDER BY name", 0, "@p", 1));
		// In the pushed SQL, identifiers are quoted, the parameter and the literals 2 and 'x%'
		// become "?", and each condition is wrapped in parentheses.
		String sql = "SELECT \"id\", \"name\" AS \"task\" FROM \"tasks\" WHERE (\"project_id\" = ? AND NOT ((\"done\" = ? OR \"name\" LIKE ?))) ORDER BY \"name\"";
		assertEquals(List.of(sql), ran);
		assertEquals(sql, context.getLastQuery());
		// A parameter that was never supplied gives 400.
		CodedException e = assertThrows(CodedException.class, () -> select(context, "SELECT id FROM tasks WHERE id = @missing", 0));
		assertEquals(400, e.getCode());
		// A number is compared with an aggregate as a number, and an aggregate's own column is no alias.
		assertEquals(List.of(List.of("project_id", "done"), List.of(1, 2)),
			select(context, "SELECT project_id, SUM(done) AS done FROM tasks GROUP BY project_id HAVING SUM(done) > 1", 0));
	}

	@Test
	void splitsKeyListsIntoSlicesReadOnce() throws Exception
	{
		CursorContext context = new CursorContext(connection);
		List<List<Object>> expected = List.of(List.of("name"), List.of("copy"), List.of("press"));
		// '1' and 1 count as the same key, and so do 3 and 3.0, leaving two keys. Each key is read
		// with its own one-key query, and the rows come out in id order.
		assertEquals(expected, select(context, "SELECT name FROM tasks WHERE id IN (3, '1', 1, 3.0) ORDER BY id", 0));
		assertEquals(List.of("SELECT * FROM \"tasks\" WHERE \"id\" = ?", "SELECT * FROM \"tasks\" WHERE \"id\" = ?"), ran);
		ran.clear();
		// An OR of key tests is split in the same way, giving two queries.
		assertEquals(expected, select(context, "SELECT name FROM tasks WHERE id = @a OR id = 1 ORDER BY name", 0, "@a", 3));
		assertEquals(2, ran.size());
		// A test on a column that is not the key, or one value, is pushed whole.
		ran.clear();
		select(context, "SELECT name FROM tasks WHERE project_id IN (1, 2)", 0);
		select(context, "SELECT name FROM tasks WHERE id IN (1, 1)", 0);
		assertEquals(2, ran.size());
	}

	/**
	 * For the second query: copy matches LIKE 'C%' because case is ignored, and server and blog
	 * have done = 1. For draft, done = 1 is unknown and stays unknown under NOT, so only press
	 * remains.
	 */
	@Test
	void appliesTheOuterStatementToASubQuery() throws Exception
	{
		// Only the inner query is pushed. The outer s.done = 1 filter, the alias d and the
		// ordering are applied in memory, leaving blog and server.
		assertEquals(List.of(List.of("name", "d"), List.of("blog", 1), List.of("server", 1)),
			select(new CursorContext(connection), "SELECT s.name, done AS d FROM (SELECT name, done FROM tasks WHERE project_id = @p) AS s WHERE s.done = 1 ORDER BY name", 0, "@p", 1));
		assertEquals(List.of("SELECT \"name\", \"done\" FROM \"tasks\" WHERE \"project_id\" = ?"), ran);
		// As in SQL, a test on NULL is unknown and stays so under NOT; LIKE ignores case.
		assertEquals(List.of(List.of("name"), List.of("press")),
			select(new CursorContext(connection), "SELECT name FROM (SELECT name, done FROM tasks) AS s WHERE NOT (done = 1 OR name LIKE 'C%')", 0));
	}

	@Test
	void pushesJoinsOfRelatedTablesAndJoinsOthersInMemory() throws Exception
	{
		CursorContext context = new CursorContext(connection);
		// The matches are copy and press with done = 0, plus blog through id 4. Draft's NULL done
		// does not match.
		String join = "SELECT tasks.name, projects.name FROM tasks JOIN projects ON tasks.project_id = projects.id WHERE done = 0 OR tasks.id = 4 ORDER BY tasks.name";
		List<List<Object>> expected = List.of(List.of("name", "name"), List.of("blog", "Web"), List.of("copy", "Web"), List.of("press", "Launch"));
		assertEquals(expected, select(context, join, 0));
		// The foreign key may lie on either side.
		assertEquals(expected, select(context, join.replace("FROM tasks JOIN projects", "FROM projects JOIN tasks"), 0));
		// Each of the two runs pushes the whole join as a single query.
		assertEquals(2, ran.size(), ran.toString());
		assertTrue(ran.get(0).contains(" JOIN \"projects\" ON "), ran.get(0));
		// A schema-only request returns just the header row.
		assertEquals(expected.subList(0, 1), select(context, join, StatementFlags.SCHEMA_ONLY));

		ran.clear();
		// The notes table has no foreign key, so both tables are read whole and joined in memory.
		// The parameter drops n1, leaving server's two notes.
		assertEquals(List.of(List.of("name", "name"), List.of("server", "n2"), List.of("server", "n3")),
			select(context, "SELECT tasks.name, notes.name FROM tasks JOIN notes ON notes.task_id = tasks.id WHERE notes.name <> @n ORDER BY notes.name", 0, "@n", "n1"));
		assertEquals(List.of("SELECT * FROM \"tasks\"", "SELECT * FROM \"notes\""), ran);
	}

	@Test
	void aSchemaOnlyRequestGivesTheColumnsWithoutRunningAQuery() throws Exception
	{
		// The result gives every column of tasks, not only the selected id. The unset parameter
		// raises no error, and no SQL is run.
		assertEquals(List.of(List.of("id", "name", "project_id", "done")),
			select(new CursorContext(connection), "SELECT id FROM tasks WHERE id = @unset", StatementFlags.SCHEMA_ONLY));
		assertEquals(List.of(), ran);
	}

	@Test
	void resultStepsPassOrProjectRows() throws Exception
	{
		ColumnInfo[] columns = { SqliteDataProviderTest.column("a", Types.INTEGER, false), SqliteDataProviderTest.column("b", Types.VARCHAR, false) };
		ListResult rows = new ListResult(columns, Arrays.asList(new Object[] { 1, "x" }, new Object[] { 2, "y" }));
		ResultTask task = new PassThroughTask();
		task.setInput(rows);
		// PassThroughTask returns its input object itself, not a copy.
		assertSame(rows, task.run());

		// The accessor reads column b. getValue(rows, 0) takes row 0 and returns "x", and
		// createColumn gives a column named b at index 0.
		ValueAccessor accessor = new ValueAccessor(rows.getColumnDefs()[1], 0);
		assertEquals("x", accessor.getValue(rows, 0));
		assertEquals(0, accessor.createColumn().getIndex());
		assertEquals("b", accessor.createColumn().getColumnName());
	}
}
