package BriraLio;

/**
 * What a SELECT asks of a REST table: the table, the values its WHERE gives the filterable
 * columns by lower-cased column name, and the connection and client it runs on.
 */
public class QueryRequest {

	private final OperationType type;
	private final String table;
	private final Row row;
	final ProviderConnection connection;
	final RestClient client;

	QueryRequest(OperationType type, String table, Row row, ProviderConnection connection, RestClient client) {
		this.type = type;
		this.table = table;
		this.row = row;
		this.connection = connection;
		this.client = client;
	}

	public OperationType getType() {
		return type;
	}

	public String getTable() {
		return table;
	}

	public Row getRow() {
		return row;
	}
}
