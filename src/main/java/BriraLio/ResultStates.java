package BriraLio;

/**
 * The states a cursor passes to its result.
 */
public final class ResultStates {

	/**
	 * The cursor is about to read the first row.
	 */
	public static final ResultState FIRST_FETCH = new ResultState("FIRST_FETCH");

	private ResultStates() {
	}
}
