package BriraLio;

import java.util.regex.Pattern;

/**
 * Matches text against a LIKE pattern made by StringUtil.toLikePattern.
 */
final class LikeMatcher {

	private LikeMatcher() {
	}

	/**
	 * A null value matches no pattern.
	 */
	static boolean matches(String value, Pattern pattern) {
		return value != null && pattern.matcher(value).matches();
	}
}
