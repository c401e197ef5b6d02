package BriraLio;

/**
 * One query a connection ran: its text, when it started and whether it still runs.
 */
public class QueryStat {

	public String id;
	public String connectionId;
	public String sql;
	public boolean running;
	public FormattableValue startTime;
	/**
	 * -1 for a query that changes no rows, as JDBC reports for a SELECT.
	 */
	public long affectedRows = -1;
}
