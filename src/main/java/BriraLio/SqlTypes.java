package BriraLio;

import java.sql.Types;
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
			TYPES.put(name, Types.VARCHAR);
		}
		for (String name : new String[] { "INT", "INTEGER", "MEDIUMINT" }) {
			TYPES.put(name, Types.INTEGER);
		}
		TYPES.put("BIGINT", Types.BIGINT);
		TYPES.put("LONG", Types.BIGINT);
		TYPES.put("SMALLINT", Types.SMALLINT);
		TYPES.put("SHORT", Types.SMALLINT);
		TYPES.put("TINYINT", Types.TINYINT);
		TYPES.put("BOOLEAN", Types.BOOLEAN);
		TYPES.put("BIT", Types.BIT);
		// REAL is an eight-byte float, which the providers list as DOUBLE.
		TYPES.put("REAL", Types.DOUBLE);
		TYPES.put("FLOAT", Types.FLOAT);
		TYPES.put("DOUBLE", Types.DOUBLE);
		TYPES.put("DECIMAL", Types.DECIMAL);
		TYPES.put("NUMERIC", Types.NUMERIC);
		TYPES.put("DATE", Types.DATE);
		TYPES.put("TIME", Types.TIME);
		TYPES.put("DATETIME", Types.TIMESTAMP);
		TYPES.put("TIMESTAMP", Types.TIMESTAMP);
		TYPES.put("BLOB", Types.BLOB);
		TYPES.put("BINARY", Types.BINARY);
		TYPES.put("VARBINARY", Types.VARBINARY);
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
