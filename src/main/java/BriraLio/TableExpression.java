package BriraLio;

/**
 * A table source of a FROM clause, read with a dialect.
 */
abstract class TableExpression
{
	protected DefaultDialect dialect;
	protected KeyReference table;

	/**
	 * The table name as written.
	 */
	protected String name;

	protected TableExpression(DefaultDialect dialect)
	{
		this.dialect = dialect;
	}

	public abstract void accept(ExpressionVisitor visitor) throws Exception;

	/**
	 * Copies the table, the name and the dialect, which a clone built with no dialect needs.
	 */
	protected void copyFrom(TableExpression tableExpr)
	{
		dialect = tableExpr.dialect;
		table = tableExpr.table;
		name = tableExpr.name;
	}
}
