/*
 * Runs SQL through an AsanaConnection against a server started once for the class, checking
 * paging, how filters choose a REST path, scope ids cached on the client, custom-field columns,
 * events and error messages. The server's URL reaches connections through the asana.baseurl system
 * property, and the page size comes from the static TaskQueryBuilder.defaultLimit. start sets both
 * and stop resets both, so every test here sees two-row pages. select parses the SQL, runs its
 * SELECT on a fresh CursorContext and hands the result to QueryExecutionTest.table, which yields a
 * header row of column names followed by one list per data row.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.AsanaStubServer;

class AsanaRestTest
{
	/**
	 * Shared by every test in the class: start creates it and stop shuts it down, so the expected
	 * ids and names below come from the data it serves.
	 */
	static AsanaStubServer server;

	@BeforeAll
	static void start() throws Exception
	{
		server = AsanaStubServer.start(0);
		// Connections built by the tests find the server through this property, so it has to be
		// set before connect is first called.
		System.setProperty("asana.baseurl", server.getBaseUrl());
		// Two rows a page, so the stand-in's five tasks of a project take three pages.
		TaskQueryBuilder.defaultLimit = "2";
	}

	@AfterAll
	static void stop()
	{
		server.stop();
		System.clearProperty("asana.baseurl");
		// defaultLimit is static, process-wide state, so leaving it at "2" would change page sizes
		// for other test classes run in the same JVM.
		TaskQueryBuilder.defaultLimit = "100";
	}

	static AsanaConnection connect(String more) throws Exception
	{
		// more is appended as is, so it must begin with ';' when not empty, as in
		// ";IncludeCustomFields=true".
		return new AsanaConnection("OAuthAccessToken=stub-token-0001" + more);
	}

	static List<List<Object>> select(Connection connection, String sql, TypedValue... parameters) throws Exception
	{
		// The anonymous ParameterCollection fills itself in an instance initializer; a call with
		// no parameters passes an empty collection.
		return QueryExecutionTest.table(new CursorContext(connection).executeSubQuery(ParsedQuery.parse(sql).getSelect(),
			new ParameterCollection() {{ addAll(List.of(parameters)); }}, 0, connection, null));
	}

	@Test
	void readsTablesAcrossPagesIntoTheSchemasColumns() throws Exception
	{
		AsanaConnection connection = connect("");
		assertEquals(List.of(List.of("Id", "Name"), List.of("1001", "Acme Corp"), List.of("1002", "Personal Projects")),
			select(connection, "SELECT Id, Name FROM Workspaces"));
		assertEquals(List.of(List.of("Name"), List.of("Website Redesign"), List.of("Product Launch")),
			select(connection, "SELECT Name FROM Projects WHERE WorkspaceId = '1001'"));
		// Four lists: the header row plus three user rows.
		assertEquals(4, select(connection, "SELECT Id FROM Users").size());
		// IsRenderedAsSeparator and DefaultView read is_rendered_as_separator and default_view.
		assertEquals(List.of(List.of("Id", "Assignee", "Completed", "NumberofSubTasks", "IsRenderedAsSeparator"),
			List.of("2001", "1101", false, 2L, false), List.of("2002", "1102", true, 0L, false), Arrays.asList("2003", null, false, 0L, false),
			List.of("2004", "1101", false, 0L, false), List.of("2005", "1103", false, 0L, false)),
			select(connection, "SELECT Id, Assignee, Completed, NumberofSubTasks, IsRenderedAsSeparator FROM Tasks WHERE ProjectId = '1301' ORDER BY Id"));
		assertEquals(List.of(List.of("DefaultView"), List.of("list")), select(connection, "SELECT DefaultView FROM Projects WHERE Id = '1301'"));
	}

	/**
	 * Skips the header row and keeps each data row's first column; an empty rows list makes
	 * subList(1, 0) throw.
	 */
	static List<Object> ids(List<List<Object>> rows)
	{
		List<Object> ids = new ArrayList<Object>();
		for(List<Object> row : rows.subList(1, rows.size()))
			ids.add(row.get(0));
		return ids;
	}

	@Test
	void scopesByTheFirstIdFetchedOnceForTheClientOrByTheOneGiven() throws Exception
	{
		AsanaConnection connection = connect("");
		// The RestClient is the key that ClientState caches scope ids under, so the checks below
		// read the same cache that queries on this connection fill.
		RestClient client = ((AsanaProviderLink) connection.getProviderLink()).client;
		assertEquals(List.of("2001", "2002", "2003", "2004", "2005"), ids(select(connection, "SELECT Id FROM Tasks")));
		assertEquals("1301", ClientState.get(client, "projectid"));
		// The next query on the client takes the cached id.
		ClientState.put(client, "projectid", "1302");
		// The cached "1302" is used without another lookup; 2005 appears here and in 1301's tasks,
		// so it belongs to both projects.
		assertEquals(List.of("2005", "2006", "2007"), ids(select(connection, "SELECT Id FROM Tasks")));
		// An explicit ProjectId overrides the cached id for this query.
		assertEquals(List.of("2001", "2002", "2003", "2004", "2005"), ids(select(connection, "SELECT Id FROM Tasks WHERE ProjectId = '1301'")));
		assertNull(ClientState.get(client, "workspaceid"));
		// An Assignee filter is scoped by workspace rather than project, and only this query fills
		// the "workspaceid" entry.
		assertEquals(List.of("2002", "2012"), ids(select(connection, "SELECT Id FROM Tasks WHERE Assignee = '1102'")));
		assertEquals("1001", ClientState.get(client, "workspaceid"));
		assertEquals(List.of("1301", "1302"), ids(select(connection, "SELECT Id FROM Projects")));
		// A workspace without projects gives no id, and none is cached.
		AsanaTaskSource source = new AsanaTaskSource();
		source.initialize();
		// The request carries the same client, so the lookup below uses that client's cache.
		source.prepare(new QueryRequest(OperationType.SELECT, "Workspaces", new Row(), connection, client));
		assertNull(source.fetchGid("https://app.asana.com/api/1.0/projects?workspace=1002", "/json/data", "gid", true, "projectid"));
		assertNull(ClientState.get(client, "projectid"));
	}

	@Test
	void filtersPickTheTemplateTheirValuesFill() throws Exception
	{
		AsanaConnection connection = connect("");
		// An Id filter fills the template that names one record, so only that task is read.
		assertEquals(List.of("2003"), ids(select(connection, "SELECT Id FROM Tasks WHERE Id = '2003'")));
		assertEquals(List.of(List.of("Id", "IsRenderedAsSeparator"), List.of("2011", false), List.of("2012", false)),
			select(connection, "SELECT Id, IsRenderedAsSeparator FROM Subtasks WHERE ParentTaskId = '2001'"));
		// A filter no template takes is checked on the rows; each value of a list is asked for in turn.
		assertEquals(List.of("2002"), ids(select(connection, "SELECT Id FROM Tasks WHERE ProjectId = '1301' AND Assignee = '1102'")));
		// One request per IN value: 2005 is in both projects, so it comes back twice, and ORDER BY
		// sorts the merged rows.
		assertEquals(List.of("2001", "2002", "2003", "2004", "2005", "2005", "2006", "2007"),
			ids(select(connection, "SELECT Id FROM Tasks WHERE ProjectId IN ('1301', '1302') ORDER BY Id")));
		assertEquals(List.of("2001", "2006"), ids(select(connection, "SELECT Id FROM Tasks WHERE TagId = '1601'")));
		// The user task list given wins over the project fetched for the request; a section is sent as section=.
		assertEquals(List.of("2002", "2012"), ids(select(connection, "SELECT Id FROM Tasks WHERE UserTaskListId = '1902' ORDER BY Id")));
		assertEquals(List.of("2001", "2003", "2004", "2005"), ids(select(connection, "SELECT Id FROM Tasks WHERE SectionId = '1401' ORDER BY Id")));
		// The template's placeholder is written {Projectid}.
		assertEquals(List.of("1701"), ids(select(connection, "SELECT Id FROM ProjectStatuses WHERE ProjectId = '1301'")));

		TaskQueryBuilder builder = new TaskQueryBuilder();
		Row filters = new Row();
		filters.put("assignee", "1101");
		builder.setRequest("tasks", filters, connection.getColumns(null, null, "Tasks", new ColumnOptions()));
		builder.setWorkspaceId("1001");
		// The query string keeps the order limit, then filters, then opt_fields, then workspace;
		// the column list is URL-encoded, so each comma becomes %2C.
		String path = builder.getResourcePath();
		assertTrue(path.startsWith("tasks?limit=2&assignee=1101&opt_fields=gid%2Cname%2Cassignee%2C"), path);
		assertTrue(path.endsWith("&workspace=1001"), path);
		// A template that names the record by {id} wins over one that fills as many placeholders.
		filters.put("id", "2003");
		filters.put("projectid", "1301");
		// Both id and projectid are set, and the tasks/{id}/ form is chosen; assignee stays in the
		// query string.
		assertTrue(builder.getResourcePath().startsWith("tasks/2003/?limit=2&assignee=1101&"));
		builder.setRequest("nothing", filters, new ColumnInfo[0]);
		// setRequest accepts an unknown table; the failure only comes when the path is built.
		assertEquals("The table [nothing] has no REST endpoint.", assertThrows(MetadataException.class, builder::getResourcePath).getMessage());
	}

	@Test
	void customFieldsBecomeColumnsOnlyWhenIncluded() throws Exception
	{
		// 2006's project has no custom fields, so its slice reads none.
		assertEquals(List.of(List.of("Id", "Component", "Estimate"), Arrays.asList("2006", null, null), List.of("2001", "Frontend", "3"), Arrays.asList("2003", "Design", null)),
			select(connect(";IncludeCustomFields=true"), "SELECT Id, Component, Estimate FROM Tasks WHERE Id IN ('2006', '2001', '2003')"));
		// get(0) is the header row, so this checks which columns exist, not their values.
		List<Object> columns = select(connect(";IncludeCustomFields=false"), "SELECT * FROM Tasks WHERE Id = '2001'").get(0);
		assertTrue(columns.contains("ProjectId"));
		assertFalse(columns.contains("Component"));
	}

	@Test
	void eventsAreReadWithTheSyncTokenFetchedFirst() throws Exception
	{
		// Without the token the stand-in answers 412 and no events.
		assertEquals(List.of(List.of("ResourceId", "Action"), List.of("2001", "changed"), List.of("2001", "added")),
			select(connect(""), "SELECT ResourceId, Action FROM Events WHERE ResourceId = '2001'"));
	}

	@Test
	void errorsCarryTheServersMessage() throws Exception
	{
		AsanaConnection wrong = new AsanaConnection("OAuthAccessToken=wrong");
		// The exception message is the text the server answered with, not a message built on the
		// client.
		assertEquals("Not Authorized", assertThrows(MetadataException.class, () -> select(wrong, "SELECT Id FROM Workspaces")).getMessage());
		// An unknown table fails with its name in brackets, matching the wording used for a table
		// without an endpoint.
		assertEquals("The table [Nothing] does not exist.", assertThrows(MetadataException.class, () -> select(connect(""), "SELECT Id FROM Nothing")).getMessage());
	}
}
