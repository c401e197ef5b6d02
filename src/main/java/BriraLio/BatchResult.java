package BriraLio;

import java.util.List;

/**
 * The outcome of a batch write: the table written, one row per record written, the batch's id and
 * the statement that describes the write.
 */
public class BatchResult {

	private final KeyReference table;
	private final List<Row> rows;
	private final String batchId;
	private final ParsedQuery query;

	public BatchResult(KeyReference table, List<Row> rows, String batchId, ParsedQuery query) {
		this.table = table;
		this.rows = rows;
		this.batchId = batchId;
		this.query = query;
	}

	/**
	 * The table whose key identifies each record.
	 */
	public KeyReference getIdColumn() {
		return table;
	}

	public List<Row> getRows() {
		return rows;
	}

	public String getBatchId() {
		return batchId;
	}

	public ParsedQuery getQuery() {
		return query;
	}
}
