package BriraLio;

/**
 * Text for XML documents.
 */
final class XmlUtil {

	private XmlUtil() {
	}

	/**
	 * Escapes the characters XML gives a meaning, so that the text can stand in an attribute
	 * value or element; null gives "".
	 */
	static String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder escaped = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': escaped.append("&amp;"); break;
			case '<': escaped.append("&lt;"); break;
			case '>': escaped.append("&gt;"); break;
			case '"': escaped.append("&quot;"); break;
			case '\'': escaped.append("&apos;"); break;
			default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
