/*
 * Tests AsanaConnection end to end. The first test parses a connection string and checks property
 * lookup, column metadata and queries on sys_ tables. The second opens a SQLite cache file and
 * checks that queries, cache writes and table copies show up in the sys_querystats, sys_identity
 * and sys_syncstatus tables. AsanaRestTest.select returns the column names as its first row.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AsanaConnectionTest
{
	@TempDir
	Path dir;

	@Test
	void opensFromAConnectionStringAndRefusesUnknownNamesAndWrongValues() throws Exception
	{
		// Property names are matched ignoring case, as the next lines show; values are kept as
		// written.
		AsanaConnection c = new AsanaConnection("jdbc:asana:oauthaccesstoken=abc;IncludeCustomFields=TRUE;FirewallType=socks5");
		assertEquals("abc", c.getProperty("OAuthAccessToken"));
		assertEquals("TRUE", c.getProperty("includecustomfields"));
		// Timeout is not in the string, so this reads its default.
		assertEquals("60", c.getProperty("Timeout"));
		assertTrue(c.getPropertyNames().contains("OAuthAccessToken"));
		// The engine asks the connection for the columns of sys_ tables and Asana tables alike.
		ColumnInfo id = c.getColumns(null, null, "Tasks")[0];
		assertEquals(List.of("Tasks", "Id", "gid"), List.of(id.getTableName(), id.getColumnName(), id.getProperty("other:internalname")));
		assertEquals("CatalogName", c.getColumns(null, null, "sys_tables")[0].getColumnName());
		// An unknown table fails, and the message names it.
		assertTrue(assertThrows(MetadataException.class, () -> c.getColumns(null, null, "Nothing")).getMessage().contains("Nothing"));
		// The query engine reads sys_ tables through the connection's link too, and orders them.
		assertEquals(List.of(List.of("TableName"), List.of("Subtasks"), List.of("Tasks")), AsanaRestTest.select(c, "SELECT TableName FROM sys_tables WHERE TableType = 'VIEW' ORDER BY TableName"));
		// The metadata's own reading of the WHERE stands: exported keys name the referencing table.
		String exported = "SELECT TableName, ForeignKeyName FROM sys_foreignkeys WHERE TableName = 'Projects' AND ForeignKeyType = 'FOREIGNKEY_TYPE_EXPORT'";
		List<List<Object>> keys = AsanaRestTest.select(c, exported);
		// Dropping the header row lets the engine's rows compare with what the metadata gives
		// directly.
		assertEquals(SysTableMetadataTest.rows(c, exported), keys.subList(1, keys.size()));
		// Six exported keys are listed for Projects.
		assertEquals(6, keys.size() - 1);

		// Each key is a bad setting, and its value is the property name the error message must
		// contain.
		for(Map.Entry<String, String> wrong : Map.of("Verbose=1", "Verbose", "AutoCache=maybe", "AutoCache", "batchsize=ten", "BatchSize",
			"FirewallType=HTTP", "FirewallType").entrySet())
			assertTrue(assertThrows(MetadataException.class, () -> new AsanaConnection(wrong.getKey())).getMessage().contains(wrong.getValue()), wrong.getKey());
	}

	@Test
	void listsTheQueriesBatchesAndTableCopiesOfTheConnection() throws Exception
	{
		String file = dir.resolve("cache.db").toString();
		// Opening and closing a SQLite connection creates the cache file before the connection
		// string points at it.
		DriverManager.getConnection("jdbc:sqlite:" + file).close();
		AsanaConnection c = new AsanaConnection("CacheConnection=Database=" + file);
		ProviderLink link = c.getProviderLink();
		// The connection id, bound as @id, is the parameter the stats query filters on.
		TypedValue connectionId = new TypedValue("@id", c.getConnectionId());
		SysTableMetadataTest.execute(link, "SELECT * FROM sys_catalogs");
		String statsQuery = "SELECT Id, ConnectionId, Sql, IsRunning FROM sys_querystats WHERE ConnectionId = @id";
		List<List<Object>> stats = SqliteDataProviderTest.rows(SysTableMetadataTest.execute(link, statsQuery, connectionId));
		// subList(1, 4) drops the generated Id; the stats query sees itself as still running.
		assertEquals(List.of(List.of(c.getConnectionId(), "SELECT * FROM sys_catalogs", "false"), List.of(c.getConnectionId(), statsQuery, "true")),
			stats.stream().map(row -> row.subList(1, 4)).toList());
		// Filtering on the first row's Id gives back that row alone.
		assertEquals(List.of(stats.get(0)), SysTableMetadataTest.rows(c, statsQuery + " AND Id = @stat", connectionId, new TypedValue("@stat", stats.get(0).get(0))));
		// The metadata reads an IN list on the key by its first value, and the engine does not
		// slice it into one query per value.
		assertEquals(List.of(List.of("Id"), List.of(stats.get(0).get(0))),
			AsanaRestTest.select(c, "SELECT Id FROM sys_querystats WHERE Id IN (@a, @b)", new TypedValue("@a", stats.get(0).get(0)), new TypedValue("@b", stats.get(1).get(0))));

		SqliteDataProvider cache = new SqliteDataProvider(c);
		ColumnInfo[] columns = { SqliteDataProviderTest.column("Id", Types.VARCHAR, true), SqliteDataProviderTest.column("Name", Types.VARCHAR, false) };
		List<Object[]> values = new ArrayList<Object[]>();
		values.add(new Object[] { "1", "one" });
		values.add(new Object[] { "2", "two" });
		// Two rows written with no update capabilities are each reported as upserted.
		cache.writeResult(new ListResult(columns, values), new KeyReference(null, null, "written"), new UpdateCapabilities(0));
		assertEquals(List.of(List.of("1", "UPSERTED"), List.of("2", "UPSERTED")), SysTableMetadataTest.rows(c, "SELECT Id, Operation FROM sys_identity"));

		cache.copyTable(new KeyReference(null, null, "written"), new KeyReference(null, null, "copy"), true);
		// The copy is recorded with the destination name as its replicate id, alongside the source
		// query.
		assertEquals(List.of(List.of("copy", "written", "copy")), SysTableMetadataTest.rows(c, "SELECT ReplicateId, Source, Destination FROM sys_syncstatus WHERE Query = 'SELECT * FROM written'"));
		// A query with no copy recorded gives no rows.
		assertEquals(List.of(), SysTableMetadataTest.rows(c, "SELECT * FROM sys_syncstatus WHERE Query = 'SELECT * FROM other'"));
	}
}
