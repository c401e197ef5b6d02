package BriraLio;

/**
 * Prints how queries run when debugging is enabled.
 */
final class QueryTracer {

	static boolean debugEnabled = false;

	private QueryTracer() {
	}

	/**
	 * Empty text, which callers pass when debugging is off, prints nothing.
	 */
	static void trace(String text) {
		if (debugEnabled && !StringUtil.isEmpty(text)) {
			System.out.println(text);
		}
	}

	static void complete(Exception error, ResultSet2 result) {
		if (debugEnabled) {
			System.out.println(error == null ? "*** Completed ***" : "*** Failed: " + error.getMessage() + " ***");
		}
	}
}
