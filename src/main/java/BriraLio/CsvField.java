package BriraLio;

class CsvField {
	public String label;
	public String value;

	/**
	 * Removes backslash escapes from the value. <br>
	 * <ul>
	 * <li>'\\"' is unescaped to <">
	 * <li>'\\\\' is unescaped to <\>
	 * <li>'\\n' is unescaped to a line break
	 * <li>any other character following a '\\' is taken literally
	 * <li>a '"' that is not escaped is dropped
	 * </ul>
	 *
	 * @return unescaped String, null if the value is empty or null.
	 */
	public String unescape() {

		if (StringUtil.isEmpty(value)) {
			return null;
		}

		StringBuffer buf = new StringBuffer(value.length());
		boolean foundBackSlash = false;

		// Example: a\"b"c becomes a"bc. A trailing lone backslash is dropped.
		for (int i = 0; i < value.length(); ++i) {

			char currentChar = value.charAt(i);
			switch (currentChar) {

			case '\\':
				if (foundBackSlash) {
					buf.append(currentChar);
					// we are not escaping anymore
					foundBackSlash = false;
				} else {
					// found the escape character
					// don't copy it
					foundBackSlash = true;
				}
				break;
			case 'n':
				if (foundBackSlash) {
					buf.append('\n');
					foundBackSlash = false;
				} else {
					buf.append(currentChar);
				}
				break;
			case '"':
				if (foundBackSlash) {
					buf.append(currentChar);
					foundBackSlash = false;
				}
				break;
			default:
				foundBackSlash = false;
				buf.append(currentChar);
			}

		}

		return buf.toString();

	}

	/**
	 * Encloses the value in double quotes if it contains a comma ",",
	 * escaping its quotes with a backslash.
	 */
	public String quote() {
		// Example: a,"b" becomes "a,\"b\"". Text without a comma keeps its quotes unescaped.
		String result = StringUtil.nullToEmpty(value);
		if (result.indexOf(',') > -1) {
			result = result.replace("\"", "\\\"");
			result = "\"" + result + "\"";
		}
		return result;
	}

}
