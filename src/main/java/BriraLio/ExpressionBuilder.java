package BriraLio;

/**
 * Builds a new expression from a given one.
 */
final class ExpressionBuilder
{
	private ResultParameter expression;
	private KeyReference reference;

	public ExpressionBuilder withExpression(ResultParameter expression)
	{
		this.expression = expression;
		return this;
	}

	/**
	 * The table reference a copied column or call is read from.
	 */
	public ExpressionBuilder withReference(KeyReference reference)
	{
		this.reference = reference;
		return this;
	}

	/**
	 * A copy of the expression, of the same class, so the copy can stand in a second place.
	 */
	public ResultParameter build()
	{
		ResultParameter copy = (ResultParameter) expression.clone();
		if(reference != null && copy instanceof ColumnAlias)
			((ColumnAlias) copy).tableReference = reference;
		return copy;
	}
}
