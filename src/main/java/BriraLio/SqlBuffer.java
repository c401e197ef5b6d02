package BriraLio;

/**
 * The text of one part of a SQL statement, its items separated by commas.
 */
class SqlBuffer {

	private final StringBuilder text = new StringBuilder();

	SqlBuffer append(String item) {
		text.append(text.length() > 0 ? ", " : "").append(item);
		return this;
	}

	boolean isEmpty() {
		return text.length() == 0;
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
