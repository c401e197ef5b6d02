package BriraLio;

import java.math.BigDecimal;
import java.util.function.Function;

/**
 * A comparison: the operand, then the operator (=, <>, <, >, <=, >=, LIKE, IN, IS NULL,
 * IS NOT NULL) and its expressions. IN has one expression per list item, IS none. A bare operand
 * has no operator.
 */
public class QueryFilter extends Query
{
	QueryFilter(String operator, ResultParameter... operands)
	{
		super(operator, operands);
	}

	public ResultParameter getOperand()
	{
		return operands[0];
	}

	/**
	 * The first expression, or null when there is none.
	 */
	public ResultParameter getExpression()
	{
		return operands.length > 1 ? operands[1] : null;
	}

	/**
	 * The name of the column compared, or null when the operand is not a column.
	 */
	public String getColumnName()
	{
		return operands[0] instanceof SelectQuery ? ((SelectQuery) operands[0]).getName() : null;
	}

	/**
	 * Folds only when every operand is a literal. A column or a bound parameter leaves it open.
	 */
	@Override
	public ValueHolder getValue()
	{
		for(ResultParameter operand : operands)
			if(!operand.hasValue())
				return ValueHolder.empty();
		ValueHolder left = operands[0].getValue();
		if(operator == null)
			return left.getType() == ValueType.BOOLEAN ? left : ValueHolder.empty();
		if(operator.startsWith("IS"))
			return bool((left.getType() == ValueType.NULL) == operator.equals("IS NULL"));
		boolean result = false;
		for(int i = 1; i < operands.length; i++)
			result |= test(left.getValue(), operands[i].getValue().getValue());
		return bool(result);
	}

	/**
	 * A row's test: IN holds when any item compares equal, and a bare operand must be true. A
	 * comparison with NULL is unknown.
	 */
	@Override
	Boolean matches(Function<ResultParameter, Object> values)
	{
		Object left = values.apply(operands[0]);
		if(operator != null && operator.startsWith("IS"))
			return (left == null) == operator.equals("IS NULL");
		if(left == null)
			return null;
		if(operator == null)
			return Boolean.TRUE.equals(left);
		boolean unknown = false;
		for(int i = 1; i < operands.length; i++)
		{
			Object right = values.apply(operands[i]);
			if(test(left, right))
				return true;
			unknown |= right == null;
		}
		return unknown ? null : false;
	}

	private boolean test(Object left, Object right)
	{
		// A comparison with NULL is never true.
		if(left == null || right == null)
			return false;
		// LIKE ignores case, as SQLite's and the sys_ tables' LIKE do.
		if(operator.equals("LIKE"))
			return left.toString().matches(("(?is)\\Q" + right + "\\E").replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"));
		int order = left instanceof Number && right instanceof Number
			? new BigDecimal(left.toString()).compareTo(new BigDecimal(right.toString()))
			: left.toString().compareTo(right.toString());
		return switch(operator)
		{
			case "<" -> order < 0;
			case ">" -> order > 0;
			case "<=" -> order <= 0;
			case ">=" -> order >= 0;
			case "<>" -> order != 0;
			default -> order == 0;
		};
	}
}
