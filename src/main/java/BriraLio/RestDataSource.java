package BriraLio;

/**
 * Prepares a REST table request: it takes the request's operation, table kind and client, gives
 * the client the paths of its error messages, and hands the query builder the table's filters and
 * columns. A subclass creates the collector, column set and builder in initialize.
 */
public abstract class RestDataSource {

	protected String[] errorPaths = new String[0];
	protected QueryRequest operation;
	protected String kind;
	/**
	 * The values the request runs with, starting with the connection's WorkspaceId and ProjectId.
	 */
	protected Row requestRow;
	protected TaskQueryBuilder queryBuilder;
	protected RowCollector rowCollector;
	protected ColumnSet columnSet;
	protected RestClient client;

	public abstract void initialize() throws MetadataException;

	public void prepare(QueryRequest request) throws MetadataException {
		operation = request;
		kind = request.getTable().toLowerCase();
		client = request.client;
		client.errorPaths = errorPaths;
		requestRow = new Row();
		requestRow.put("workspaceid", request.connection.getProperty("WorkspaceId"));
		requestRow.put("projectid", request.connection.getProperty("ProjectId"));
		for (ColumnInfo column : request.connection.getColumns(null, null, request.getTable(), new ColumnOptions())) {
			columnSet.addColumn(column);
		}
		queryBuilder.setRequest(kind, request.getRow(), columnSet.getColumns());
	}
}
