package BriraLio;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the resource path of a REST table request: the ApiEndpoints template of the table that
 * the request's filter values and scope ids fill, then the page size, the fields to return and the
 * filters no placeholder took.
 */
public class TaskQueryBuilder {

	/**
	 * The page size asked for; the reader takes a full page as a sign that more follow.
	 */
	public static String defaultLimit = "100";

	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)\\}");

	private String workspaceId;
	private String projectId;
	private boolean customFields;
	private String table;
	private Row filters = new Row();
	private ColumnInfo[] columns = new ColumnInfo[0];
	/**
	 * The lower-cased names whose values the last path placed in its placeholders.
	 */
	final Set<String> placed = new LinkedHashSet<String>();

	public void setWorkspaceId(String workspaceId) {
		this.workspaceId = workspaceId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setCustomFields(boolean customFields) {
		this.customFields = customFields;
	}

	boolean hasCustomFields() {
		return customFields;
	}

	/**
	 * The table kind, its filter values by lower-cased column name, and its columns.
	 */
	void setRequest(String table, Row filters, ColumnInfo[] columns) {
		this.table = table;
		this.filters = filters;
		this.columns = columns;
	}

	/**
	 * Of the templates whose placeholders the values fill, one that names a single record by {id}
	 * comes first, then the one with the most placeholders, where a value of the request's own
	 * outweighs a scope id fetched for it. Placeholders match ignoring case.
	 */
	public String getResourcePath() throws MetadataException {
		String[] templates = ApiEndpoints.endpointsFor(table);
		if (templates == null) {
			throw new MetadataException("", "The table [" + table + "] has no REST endpoint.");
		}
		Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		MapUtil.put(values, "workspaceid", workspaceId);
		MapUtil.put(values, "projectid", projectId);
		for (String key : filters.keys()) {
			MapUtil.put(values, key, filters.get(key));
		}
		String chosen = null;
		int best = -1;
		for (String template : templates) {
			int score = 0;
			Matcher placeholder = PLACEHOLDER.matcher(template);
			while (score >= 0 && placeholder.find()) {
				score = !values.containsKey(placeholder.group(1)) ? -1
						: score + (filters.get(placeholder.group(1)) != null ? 2 : 1);
			}
			score += score >= 0 && template.toLowerCase().contains("{id}") ? 100 : 0;
			if (score > best) {
				best = score;
				chosen = template;
			}
		}
		if (chosen == null) {
			throw new MetadataException("", "The filters given fill no REST endpoint of [" + table + "].");
		}
		placed.clear();
		Matcher placeholder = PLACEHOLDER.matcher(chosen);
		StringBuilder path = new StringBuilder();
		while (placeholder.find()) {
			placed.add(placeholder.group(1).toLowerCase());
			placeholder.appendReplacement(path, Matcher.quoteReplacement(encode(values.get(placeholder.group(1)))));
		}
		placeholder.appendTail(path);
		StringBuilder query = new StringBuilder("limit=" + defaultLimit);
		Set<String> fields = new LinkedHashSet<String>();
		for (ColumnInfo column : columns) {
			String field = column.getProperty(ApiEndpoints.OTHER_COLUMN_NAME);
			if (!StringUtil.isEmpty(field)) {
				fields.add(field);
			}
			String key = column.getColumnName().toLowerCase();
			if (field != null && filters.get(key) != null && !placed.contains(key)
					&& StringUtil.toBoolean(column.getProperty("other:filterable"), false)) {
				query.append('&').append(field).append('=').append(encode(filters.get(key)));
			}
		}
		if (customFields) {
			fields.add("custom_fields");
		}
		if (!fields.isEmpty()) {
			query.append("&opt_fields=").append(encode(String.join(",", fields)));
		}
		// A scope id no placeholder took narrows the request by its workspace or project.
		if (workspaceId != null && !placed.contains("workspaceid")) {
			query.append("&workspace=").append(encode(workspaceId));
		}
		if (projectId != null && !placed.contains("projectid")) {
			query.append("&project=").append(encode(projectId));
		}
		// No column names the section parameter of GET tasks.
		if (filters.get("sectionid") != null && !placed.contains("sectionid")) {
			query.append("&section=").append(encode(filters.get("sectionid")));
		}
		return path + (path.indexOf("?") < 0 ? "?" : "&") + query;
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
