package BriraLio;

/**
 * Builds a new expression from a given one.
 */
final class ExpressionBuilder
{
	private ResultParameter expression;

	public ExpressionBuilder withExpression(ResultParameter expression)
	{
		this.expression = expression;
		return this;
	}

	/**
	 * A copy of the expression, of the same class, so the copy can stand in a second place.
	 */
	public ResultParameter build()
	{
		return (ResultParameter) expression.clone();
	}
}
