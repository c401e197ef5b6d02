package BriraLio;

import java.util.Map;
import java.util.TreeMap;

/**
 * Maps type names, as databases and schema documents write them, to java.sql.Types codes.
 */
final class SqlTypes {

	/**
	 * The code for a type name that is not known.
	 */
	static final int UNKNOWN = -99;

	private static final Map<String, Integer> TYPES = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);

	static {
		for (String name : new String[] { "TEXT", "VARCHAR", "NVARCHAR", "CHAR", "NCHAR", "CLOB", "STRING" }) {
			TYPES.put(name, 12);
		}
		for (String name : new String[] { "INT", "INTEGER", "MEDIUMINT" }) {
			TYPES.put(name, 4);
		}
		TYPES.put("BIGINT", -5);
		TYPES.put("LONG", -5);
		TYPES.put("SMALLINT", 5);
		TYPES.put("SHORT", 5);
		TYPES.put("TINYINT", -6);
		TYPES.put("BOOLEAN", 16);
		TYPES.put("BIT", -7);
		// REAL is an eight-byte float, which the providers list as DOUBLE.
		TYPES.put("REAL", 8);
		TYPES.put("FLOAT", 6);
		TYPES.put("DOUBLE", 8);
		TYPES.put("DECIMAL", 3);
		TYPES.put("NUMERIC", 2);
		TYPES.put("DATE", 91);
		TYPES.put("TIME", 92);
		TYPES.put("DATETIME", 93);
		TYPES.put("TIMESTAMP", 93);
		TYPES.put("BLOB", 2004);
		TYPES.put("BINARY", -2);
		TYPES.put("VARBINARY", -3);
	}

	private SqlTypes() {
	}

	/**
	 * A size in brackets is ignored, so VARCHAR(20) reads as VARCHAR.
	 */
	static int fromTypeName(String name) {
		if (name == null) {
			return UNKNOWN;
		}
		int bracket = name.indexOf('(');
		Integer type = TYPES.get((bracket < 0 ? name : name.substring(0, bracket)).trim());
		return type == null ? UNKNOWN : type;
	}
}
