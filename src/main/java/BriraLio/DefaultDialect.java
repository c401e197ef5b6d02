package BriraLio;

/**
 * The dialect the parser reads with: parameters are written as "?".
 */
public class DefaultDialect implements SqlDialect
{
	@Override
	public String getParameterFormat()
	{
		return "?";
	}
}
