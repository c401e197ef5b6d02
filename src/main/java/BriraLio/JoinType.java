package BriraLio;

/**
 * How a cursor's rows join the rows before them. A left semi join keeps the left rows that have a
 * match, and runs its query on the context's secondary link.
 */
public enum JoinType {
	INNER,
	LEFT_SEMI
}
