package BriraLio;

//************************************************************
// ExpressionRewriter Class Definition
//************************************************************

final class ExpressionRewriter implements RewriteRule {

	/**
	 * Reference to the keyReference to rewrite
	 */
	private final KeyReference context;

	/**
	 * Constructor
	 * 
	 * @param aContext The keyReference to process
	 */
	public ExpressionRewriter(KeyReference aContext) {
		// Every rewritten node gets a new KeyReference carrying this context's name. If the
		// context query has any functions, clauses are returned unchanged. Otherwise a column
		// whose alias matches a query column is replaced by that column.
		context = aContext;
	}

	/**
	 * RewriteRule interface implementation. Determines if the tree should be rewritten.
	 */
	@Override
	public boolean canRewrite(ResultParameter clause, ResultParameter parent) {
		// Only SelectQuery nodes qualify. rewrite casts the clause to SelectQuery, so it depends
		// on this check.
		return (clause instanceof SelectQuery);
	}

	/**
	 * RewriteRule interface implementation. Rewrites the tree
	 */
	@Override
	public ResultParameter rewrite(ResultParameter clause, ResultParameter parent) {
		// Leave the clause unchanged once the query has functions
		if (context.getQuery().getFunctions().size() > 0)
			return clause;

		// Get the column
		SelectQuery column = (SelectQuery) clause;

		// With a parent, attach the reference to the clause as it is
		if (parent != null)
			return new ExpressionBuilder().withExpression(clause).withReference(new KeyReference(context.getName())).build();

		// Look through all of the columns
		for (ColumnAlias colAlias : context.getQuery().getAliases()) {

			// If the column names match then we already have the column
			if (StringUtil.textEquals(column.getAlias(), colAlias.getAlias()))
				return new ExpressionBuilder().withExpression(colAlias).withReference(new KeyReference(context.getName())).build();
		}

		// We don't have this column yet, so add it to the expression
		return new ExpressionBuilder().withExpression(clause).withReference(new KeyReference(context.getName())).build();
	}
}
