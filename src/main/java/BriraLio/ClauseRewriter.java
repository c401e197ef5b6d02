package BriraLio;

/**
 * Walks a SELECT clause by clause and puts the result of rewriteExpression in place of each column
 * item, condition operand and function argument.
 */
abstract class ClauseRewriter
{
	protected ClauseType currentClause;

	public void rewrite(SelectStatement select) throws Exception
	{
		currentClause = ClauseType.SELECT;
		rewriteItems(select.columns);
		currentClause = ClauseType.WHERE;
		rewriteCondition(select.where);
		currentClause = ClauseType.GROUPBY;
		rewriteItems(select.groupBy);
		currentClause = ClauseType.HAVING;
		rewriteCondition(select.having);
		currentClause = ClauseType.ORDERBY;
		rewriteItems(select.orderBy);
	}

	/**
	 * The base rewrites the arguments of a function call and keeps the expression itself.
	 */
	protected ColumnAlias rewriteExpression(ColumnAlias expr) throws Exception
	{
		if(expr.arguments != null)
			rewriteItems(expr.arguments);
		return expr;
	}

	private void rewriteItems(ItemList<? super ColumnAlias> items) throws Exception
	{
		for(int i = 0; i < items.size(); i++)
			if(items.get(i) instanceof ColumnAlias)
				items.set(i, rewriteExpression((ColumnAlias) items.get(i)));
	}

	private void rewriteCondition(Query query) throws Exception
	{
		if(query == null)
			return;
		ResultParameter[] operands = query.operands;
		for(int i = 0; i < operands.length; i++)
			if(operands[i] instanceof Query)
				rewriteCondition((Query) operands[i]);
			else if(operands[i] instanceof ColumnAlias)
				operands[i] = rewriteExpression((ColumnAlias) operands[i]);
	}
}
