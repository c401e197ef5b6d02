/*
 * Holds a query parameter that may have a name, a value, or both; a null value means the parameter
 * is only named and will be filled in later through setValue. Readers such as getRawValue,
 * getStringValue and getSqlType return null or SqlTypes.UNKNOWN when no value is set, while
 * getValue returns ValueHolder.empty() instead. toSql turns the parameter into the dialect's
 * placeholder text.
 */
package BriraLio;

import java.util.Locale;

/**
 * Represents a query parameter.
 * The parameter may hold a value to be used in the query,
 * or it may just be named so that it can be used later.
 */
public final class ParameterExpression extends ResultParameter
{
	/**
	 * Not final, because setValue may replace it after construction; null means there is no value.
	 */
	private ValueHolder value;
	private final String name;
	
	/**
	 * Every call to empty() returns this one shared instance.
	 */
	private static final ParameterExpression EMPTY = 
		new ParameterExpression(ValueHolder.empty());
		
	public ParameterExpression(ValueType type, String value)
	{
		this(null, new ValueHolder(type, value));
	}
	
	public ParameterExpression(ValueType type, String value, Locale locale)
	{
		this(null, new ValueHolder(type, value, locale));
	}
	
	public ParameterExpression(String name)
	{
		this(name, null);
	}
	
	public ParameterExpression(ValueHolder value)
	{
		this(null, value);
	}
	
	public ParameterExpression(String name, ValueHolder value)
	{
		this.value = value;
		this.name = name;
	}
	
	@Override
	public ValueHolder getValue()
	{
		if(this.value == null)
			return ValueHolder.empty();
		return value;
	}
	
	@Override
	public boolean hasValue()
	{
		return value != null;
	}
	
	public boolean hasName()
	{
		// An empty string counts as no name, just like null.
		return name != null && !name.equals("");
	}
	
	public String getName()
	{
		return name;
	}
	
	public Object getRawValue()
	{
		if(value != null)
			return value.getValue();
		return null;
	}
	
	public String getStringValue()
	{
		if(value != null)
			return value.asString(null);
		return null;
	}
	
	public int getSqlType()
	{
		if(value != null)
			return value.getSqlType();
		return SqlTypes.UNKNOWN;
	}
	
	public String toSql(SqlDialect dialect)
	{
		// If the dialect gives no parameter format, "?" is used. The name's first character is
		// dropped before it is put into the {0} slot, so for "@p1" and a format of ":{0}" the
		// result is ":p1", while "?" has no slot and stays "?".
		String sql = StringUtil.valueOrDefault(dialect.getParameterFormat(), "?");
		
		String nameStr = "";
		if(name != null && name.length() > 0)
			//name includes the @
			nameStr = name.substring(1);
		
		return StringUtil.format(sql, new String[] { nameStr });
	}
	
	public void setValue(ValueHolder value)
	{
		this.value = value;
	}
	
	@Override
	public Object clone()
	{
		// The name is passed directly because it is final; copyFrom then deep-copies the value by
		// cloning its holder, so the copy and the original never share a ValueHolder.
		ParameterExpression expr = new ParameterExpression(this.name, null);
		expr.copyFrom(this);
		return expr;
	}
	
	@Override
	protected void copyFrom(ResultParameter expr)
	{
		ParameterExpression paramExpr = (ParameterExpression) expr;
		value = (paramExpr.value == null ? null : (ValueHolder) paramExpr.value.clone());
	}
	
	public static ParameterExpression empty()
	{
		return EMPTY;
	}
}
