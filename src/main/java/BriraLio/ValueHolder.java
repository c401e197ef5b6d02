package BriraLio;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.Objects;

/**
 * A typed literal value, kept as the text it was written with. Holders are never changed, so the
 * empty one is shared.
 */
public final class ValueHolder
{
	private static final ValueHolder EMPTY = new ValueHolder(ValueType.NULL, null);

	private final ValueType type;
	private final String text;

	/**
	 * Reads a number written in this locale's form; null reads the plain form, e.g. 1234.5.
	 */
	private final Locale locale;

	public ValueHolder(ValueType type, String text)
	{
		this(type, text, null);
	}

	public ValueHolder(ValueType type, String text, Locale locale)
	{
		this.type = type;
		this.text = text;
		this.locale = locale;
	}

	public static ValueHolder empty()
	{
		return EMPTY;
	}

	public ValueType getType()
	{
		return type;
	}

	/**
	 * The Java value: null, a String, a Number or a Boolean.
	 */
	public Object getValue()
	{
		return switch(type)
		{
			case NULL -> null;
			case NUMBER -> locale == null ? new BigDecimal(text) : NumberFormat.getInstance(locale).parse(text, new ParsePosition(0));
			case BOOLEAN -> Boolean.valueOf(text);
			default -> text;
		};
	}

	/**
	 * The text, or the given default for a NULL value.
	 */
	public String asString(String defaultValue)
	{
		return type == ValueType.NULL ? defaultValue : text;
	}

	public int getSqlType()
	{
		return type.sqlType;
	}

	@Override
	public Object clone()
	{
		return new ValueHolder(type, text, locale);
	}

	/**
	 * Compares the held value, so a holder of false equals Boolean.FALSE as well as another
	 * holder of false.
	 */
	@Override
	public boolean equals(Object other)
	{
		return Objects.equals(getValue(), other instanceof ValueHolder ? ((ValueHolder) other).getValue() : other);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(getValue());
	}
}
