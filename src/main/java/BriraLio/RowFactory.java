package BriraLio;

/**
 * Makes the rows that metadata listings fill.
 */
final class RowFactory {

	private RowFactory() {
	}

	static Row create() {
		return new Row();
	}
}
