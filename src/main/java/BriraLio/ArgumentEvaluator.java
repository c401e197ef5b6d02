package BriraLio;

/**
 * The length of a value that is not a String: null for NULL, the byte count of a byte array, and
 * the length of the written form of anything else, e.g. 3 for 123.
 */
final class ArgumentEvaluator
{
	public Object evaluate(Object[] args)
	{
		if(args[0] == null)
			return null;
		if(args[0] instanceof byte[])
			return ((byte[]) args[0]).length;
		return args[0].toString().length();
	}
}
