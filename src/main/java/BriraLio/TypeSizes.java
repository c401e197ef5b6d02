package BriraLio;

import java.sql.Types;

/**
 * The precision of a SQL type: the digits or characters its values need.
 */
final class TypeSizes {

	private TypeSizes() {
	}

	/**
	 * Numeric and date types have a fixed precision; any other type's precision is its length.
	 */
	static int getPrecision(int sqlType, int length) {
		switch (sqlType) {
		case Types.BIT:
		case Types.BOOLEAN:
			return 1;
		case Types.TINYINT:
			return 3;
		case Types.SMALLINT:
			return 5;
		case Types.INTEGER:
			return 10;
		case Types.BIGINT:
			return 19;
		case Types.REAL:
			return 7;
		case Types.FLOAT:
		case Types.DOUBLE:
			return 15;
		case Types.DATE:
			return 10;
		case Types.TIME:
			return 8;
		case Types.TIMESTAMP:
			return 23;
		default:
			return length;
		}
	}
}
