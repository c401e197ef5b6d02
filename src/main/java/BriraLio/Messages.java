package BriraLio;

/**
 * Builds the text of error messages from patterns with {0}-style places.
 */
final class Messages {

	private Messages() {
	}

	static String format(String pattern) {
		return pattern;
	}

	/**
	 * Puts each argument's text in its place, and "null" for a null one.
	 */
	static String format(String pattern, Object[] arguments) {
		String[] texts = new String[arguments.length];
		for (int i = 0; i < arguments.length; i++) {
			texts[i] = String.valueOf(arguments[i]);
		}
		return StringUtil.format(pattern, texts);
	}
}
