package BriraLio;

/**
 * A state a cursor passes to its result; the constants are in ResultStates.
 */
public final class ResultState {

	private final String name;

	ResultState(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
