package BriraLio;

//************************************************************
// Aggregate Column Select Statement Rewriter
//************************************************************

/**
 * Resolves aggregate aliases used in Having, OrderBy and GroupBy clauses.
 * 
 */
final class AggregateAliasRewriter extends ClauseRewriter {
    /**
     * private member keeping track of aggregate aliases in the collection
     */
    private ItemList<ColumnAlias> aggregates;

    /**
     * Stores the expressions to rewrite
     */
    private final ItemList<ColumnAlias> items;

    /**
     * Constructor. Creates an object to recursively apply the rewriter to
     * 
     * @param aItems The expressions to rewrite
     */
    public AggregateAliasRewriter(ItemList<ColumnAlias> aItems) {
        // aggregates stays null when no item is an aggregate, and rewriteExpression then returns
        // everything unchanged. Only HAVING, GROUP BY and ORDER BY expressions are resolved.
        items = aItems;

        // First find all of the aggregate column aliases
        for (ColumnAlias alias : items)
            if (alias.isAggregate()) {
                if (aggregates == null)
                    aggregates = new ItemList<ColumnAlias>();
                // The list keeps the order of items, so if two aggregates share an alias, the
                // first one wins the lookup below.
                aggregates.add(alias);
            }
    }

    /**
     * Rewrites a specific expression depending on specified criteria
     * 
     * @param aExpr The expression to potentially rewrite
     * 
     * @return The new rewritten expression if there was one
     */
    @Override
    protected ColumnAlias rewriteExpression(ColumnAlias aExpr)
            throws Exception {
        // If there are no aggregates, return
        if (aggregates == null)
            return aExpr;

        // Skip if not having, group by or order by
        if (currentClause != ClauseType.HAVING
                && currentClause != ClauseType.GROUPBY
                && currentClause != ClauseType.ORDERBY)
            return aExpr;

        // If we have a column reference and the alias is a direct column
        // reference, then we need to do the resolution
        if (aExpr instanceof SelectQuery) {
            // If the expression has a table reference, leave it alone
            if (aExpr.getTableReference() != null)
                return aExpr;
            // Found it yet?
            ColumnAlias columnAlias = null;

            // Look through all of the columns
            for (ColumnAlias aggregate : aggregates) {
                // We have a match, so leave
                if (StringUtil
                        .textEquals(aggregate.getAlias(), aExpr.getName())) {
                    // The aggregate's alias is matched against a bare column name. For example,
                    // ORDER BY total resolves to the aggregate aliased total.
                    columnAlias = aggregate;
                    break;
                }
            }

            // If we have a match, replace the expression with the aggregate
            if (columnAlias != null)
                aExpr = (ColumnAlias) new ExpressionBuilder().withExpression(columnAlias).build();
            // Qualified and unmatched column references stop here, so the base rewriter never sees
            // them.
            return aExpr;
        }

        // An aggregate's arguments name table columns, not aliases, so it is kept whole. All other
        // expression kinds in these three clauses go to the base rewriter.
        return aExpr.isAggregate() ? aExpr : super.rewriteExpression(aExpr);
    }
}
