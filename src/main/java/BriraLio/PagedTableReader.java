package BriraLio;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads a REST table page by page: each page's URL comes from buildRequestUrl, each data row's
 * values land in the columns their other:internalname (or other:aggregate) names, and the next
 * page is the one readNextPageUri queues. A subclass adds to each step.
 */
public abstract class PagedTableReader {

	protected Connection properties;
	/**
	 * The lower-cased tables whose rows carry custom fields.
	 */
	protected Collection<String> customFieldTables;
	protected String tableName;
	protected ColumnSet columnSet;
	protected TaskQueryBuilder queryBuilder;
	protected Row rowValues;
	/**
	 * rows@next holds the URL of the page to read next.
	 */
	protected Row requestState = new Row();
	protected String requestUrl;
	protected String dataPath;
	protected String httpMethod;
	/**
	 * Values read from each page beside its rows, by name and path.
	 */
	protected Hashtable<String, String> pagingPaths = new Hashtable<String, String>();
	/**
	 * The rows of the page being read so far.
	 */
	protected int rowCount;
	protected List<String> nextPages = new ArrayList<String>();
	private AsanaTaskSource source;
	/**
	 * The data row being mapped.
	 */
	private Row current;

	public void initialize(GlobalContext context) throws MetadataException {
		source = context.source;
		properties = context.connection;
		customFieldTables = source.TASK_KINDS;
		tableName = source.kind;
		columnSet = source.columnSet;
		queryBuilder = source.queryBuilder;
	}

	/**
	 * Keeps each custom field's value under its position in the row, counted from 0.
	 */
	public void mapCustomFieldValues() throws MetadataException {
		for (int i = 0; current.get("custom_fields_" + i + "_gid") != null; i++) {
			rowValues.put(String.valueOf(i), current.get("custom_fields_" + i + "_display_value"));
		}
	}

	public abstract void buildRequestUrl() throws MetadataException;

	public abstract void readCustomFieldIds(Row row) throws MetadataException;

	public abstract void readNextPageUri(Row row) throws MetadataException;

	/**
	 * One value of a REST answer, read as the data source reads a gid.
	 */
	public String fetchValue(String url, String repeatPath, String field, boolean put, String clientKey)
			throws MetadataException {
		return source.fetchGid(url, repeatPath, field, put, clientKey);
	}

	/**
	 * Every row of every page, by column name. When custom fields are asked for, the first row's
	 * fields become columns of the table, named as the fields are and keeping their gid.
	 */
	List<Row> read() throws MetadataException {
		List<Row> rows = new ArrayList<Row>();
		do {
			buildRequestUrl();
			Row request = new Row();
			request.put("url", requestUrl);
			request.put("requestType", httpMethod);
			request.put("repeatElementXPath", dataPath);
			RowCollector collector = new RowCollector();
			rowCount = 0;
			for (Row row : source.client.execute(collector, request)) {
				rowCount++;
				readCustomFieldIds(row);
				for (int i = 0; rows.isEmpty() && queryBuilder.hasCustomFields() && row.get("custom_fields_" + i + "_gid") != null; i++) {
					columnSet.addColumn(new ColumnInfo(columnSet.size(), null, null, tableName, row.get("custom_fields_" + i + "_name"),
							Types.VARCHAR, 0, -1, -1, -1, false, false, false, true, true, false, false, null, null,
							List.of("gid", row.get("custom_fields_" + i + "_gid"))));
				}
				current = row;
				rowValues = new Row();
				for (ColumnInfo column : columnSet.getColumns()) {
					String aggregate = column.getProperty("other:aggregate");
					String name = aggregate != null ? aggregate.substring(1) : column.getProperty("other:internalname");
					rowValues.put(column.getColumnName(), name == null ? null : row.get(name));
				}
				mapCustomFieldValues();
				rows.add(rowValues);
			}
			Row paging = new Row();
			for (String name : pagingPaths.keySet()) {
				paging.put(name, collector.valueAt(pagingPaths.get(name)));
			}
			readNextPageUri(paging);
			requestState.put("rows@next", nextPages.isEmpty() ? null : nextPages.remove(0));
		}
		while (requestState.get("rows@next") != null);
		return rows;
	}
}
