package BriraLio;

/**
 * Helpers for arrays of column definitions.
 */
final class ColumnArrays {

	private ColumnArrays() {
	}

	/**
	 * Copies of the columns, each placed at its position in the array.
	 */
	static ColumnInfo[] copy(ColumnInfo[] columns) {
		ColumnInfo[] copies = new ColumnInfo[columns.length];
		for (int i = 0; i < columns.length; i++) {
			copies[i] = new ColumnInfo(i, columns[i]);
		}
		return copies;
	}
}
