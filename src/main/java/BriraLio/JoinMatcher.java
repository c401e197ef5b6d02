package BriraLio;

/**
 * Decides whether two table references may be joined as one pushed query.
 */
interface JoinMatcher {

	boolean matches(KeyReference left, KeyReference right);
}
