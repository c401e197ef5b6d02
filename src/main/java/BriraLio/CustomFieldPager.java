/*
 * Reads rows page by page from the Asana API and, when enabled, copies custom field values into
 * their matching columns. initialize decides whether custom fields apply. readCustomFieldIds
 * records each custom field gid and its position from the first row, and mapCustomFieldValues then
 * uses that map for every row. buildRequestUrl follows a stored next-page link when there is one;
 * for the events table it also fetches a sync token and adds it to a freshly built URL.
 */
package BriraLio;

import java.util.Hashtable;

public class CustomFieldPager extends PagedTableReader {

	private String eventSyncToken;
	private Hashtable customFieldIds = new Hashtable();
	private boolean includeCustomFields;

	@Override
	public void initialize(GlobalContext context) throws MetadataException {
		super.initialize(context);
		// Custom fields are on only when the includecustomfields property is true and the
		// lowercased table name is in customFieldTables; a missing property counts as false.
		includeCustomFields = StringUtil.toBoolean(properties.getProperty("includecustomfields"), false)
				&& customFieldTables.contains(tableName.toLowerCase());
		queryBuilder.setCustomFields(includeCustomFields);
	}

	@Override
	public void mapCustomFieldValues() throws MetadataException {
		super.mapCustomFieldValues();

		if (includeCustomFields) {
			// Copy each custom field's value over to its column
			for (ColumnInfo c : columnSet.getColumns()) {
				String gid = c.getProperty("gid");
				if (!StringUtil.isEmpty(gid) && customFieldIds.containsKey(gid)) {
					String position = (String) customFieldIds.get(gid);
					// The value is read under the column's other:internalname property or, when
					// that is empty, under the position string, such as "2".
					String name = StringUtil.defaultIfEmpty(c.getProperty("other:internalname"), position);
					rowValues.put(c.getColumnName(), rowValues.get(name));
				}
			}
		}
	}

	@Override
	public void buildRequestUrl() throws MetadataException {
		if (StringUtil.textEquals(tableName, "events"))
			eventSyncToken = fetchValue(
					"https://app.asana.com/api/1.0/" + queryBuilder.getResourcePath()
							, "/json", "sync", false, null);
		if (!StringUtil.isEmpty(requestState.get("rows@next")))
			requestUrl = requestState.get("rows@next");
		else {
			requestUrl = "https://app.asana.com/api/1.0/" + queryBuilder.getResourcePath();
			if (StringUtil.textEquals(tableName, "events") && !StringUtil.isEmpty(eventSyncToken)) {
				// Joins with & when the resource path already has a query string, otherwise with
				// ?.
				requestUrl += requestUrl.contains("?") ? "&" : "?";
				requestUrl += "sync=" + eventSyncToken;
			}
		}

		dataPath = "/json/data";
		httpMethod = "GET";
		MapUtil.put(pagingPaths, "uri", "/json/next_page.uri");
	}

	@Override
	public void readCustomFieldIds(Row aRow) throws MetadataException {
		// Positions are taken from the first row only and reused for every later row.
		if (rowCount == 1) {
			if (includeCustomFields) {
				// Remember the position of each custom field in the first row
				for (int i = 0; !StringUtil.isEmpty(aRow.get("custom_fields_" + i + "_gid")); i++) {
					String gid = aRow.get("custom_fields_" + i + "_gid");
					customFieldIds.put(gid, "" + i);
				}
			}
		}
	}

	/**
	 * The page limit is TaskQueryBuilder.defaultLimit read as an int, with 100 as the fallback,
	 * and a uri is queued only when the row count equals it exactly.
	 */
	@Override
	public void readNextPageUri(Row aRow) throws MetadataException {
		// Queue the next page once the row count reaches the page limit
		if (rowCount == StringUtil.toInt(TaskQueryBuilder.defaultLimit, 100)
				&& !StringUtil.isEmpty(aRow.get("uri")))
			nextPages.add(aRow.get("uri"));
	}

}
