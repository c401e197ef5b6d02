package BriraLio;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Set;
import java.util.TreeSet;

/**
 * Reads the current row of a JDBC metadata result by column name. A column the driver does not
 * return reads as null, or as the default the caller gives.
 */
public class MetadataReader {

	private final ResultSet rows;
	private final Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

	public MetadataReader(ResultSet rows) throws Exception {
		this.rows = rows;
		ResultSetMetaData meta = rows.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			names.add(meta.getColumnLabel(i));
		}
	}

	public String getString(String column) throws Exception {
		return names.contains(column) ? rows.getString(column) : null;
	}

	public String getStringOrDefault(String column, String defaultValue) throws Exception {
		return StringUtil.valueOrDefault(getString(column), defaultValue);
	}

	public int getIntOrDefault(String column, int defaultValue) throws Exception {
		return getString(column) == null ? defaultValue : rows.getInt(column);
	}

	/**
	 * 0 when the value is null.
	 */
	public int getInt(String column) throws Exception {
		return getIntOrDefault(column, 0);
	}

	/**
	 * Reads true/false and YES/NO text; false when the value or the column is missing.
	 */
	public boolean getBoolean(String column) throws Exception {
		return StringUtil.toBoolean(getString(column), false);
	}
}
