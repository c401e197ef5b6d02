package BriraLio;

import java.util.function.Function;

/**
 * A WHERE or HAVING condition: AND, OR or NOT over other conditions. Comparisons are the
 * QueryFilter subclass.
 */
public class Query extends ResultParameter
{
	final String operator;
	final ResultParameter[] operands;

	Query(String operator, ResultParameter... operands)
	{
		this.operator = operator;
		this.operands = operands;
	}

	public String getOperator()
	{
		return operator;
	}

	/**
	 * A condition that folds to a constant gives it as a boolean holder, e.g. WHERE 1 = 0 gives
	 * false. Any other gives the empty holder, which is neither null nor false, so the rows are
	 * still read.
	 */
	@Override
	public ValueHolder getValue()
	{
		if(operator.equals("NOT"))
		{
			Object value = operands[0].getValue().getValue();
			return value instanceof Boolean ? bool(!(Boolean) value) : ValueHolder.empty();
		}
		// AND is decided by one false operand and OR by one true operand.
		boolean decisive = operator.equals("OR");
		boolean constant = true;
		for(ResultParameter operand : operands)
		{
			Object value = operand.getValue().getValue();
			if(Boolean.valueOf(decisive).equals(value))
				return bool(decisive);
			constant &= value instanceof Boolean;
		}
		return constant ? bool(!decisive) : ValueHolder.empty();
	}

	/**
	 * Whether a row meets the condition: true, false, or null where a NULL leaves it unknown, as
	 * in SQL. values gives each operand's value in the row.
	 */
	Boolean matches(Function<ResultParameter, Object> values)
	{
		if(operator.equals("NOT"))
		{
			Boolean value = ((Query) operands[0]).matches(values);
			return value == null ? null : !value;
		}
		// AND is decided by one false operand and OR by one true operand; short of that, an
		// unknown operand leaves the whole unknown.
		boolean decisive = operator.equals("OR");
		boolean unknown = false;
		for(ResultParameter operand : operands)
		{
			Boolean value = ((Query) operand).matches(values);
			if(value != null && value == decisive)
				return decisive;
			unknown |= value == null;
		}
		return unknown ? null : !decisive;
	}

	static ValueHolder bool(boolean value)
	{
		return new ValueHolder(ValueType.BOOLEAN, String.valueOf(value));
	}
}
