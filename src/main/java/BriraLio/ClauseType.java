package BriraLio;

/**
 * The clause of a SELECT that a ClauseRewriter is walking.
 */
public enum ClauseType
{
	SELECT,
	WHERE,
	GROUPBY,
	HAVING,
	ORDERBY
}
