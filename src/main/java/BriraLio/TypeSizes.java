package BriraLio;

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
		case -7:
		case 16:
			return 1;
		case -6:
			return 3;
		case 5:
			return 5;
		case 4:
			return 10;
		case -5:
			return 19;
		case 7:
			return 7;
		case 6:
		case 8:
			return 15;
		case 91:
			return 10;
		case 92:
			return 8;
		case 93:
			return 23;
		default:
			return length;
		}
	}
}
