package BriraLio;

/**
 * A SQL function that takes a fixed range of arguments.
 */
abstract class SqlFunction
{
	private final String name;
	private final int minArguments;
	private final int maxArguments;

	/**
	 * The SQL type code of the result is not read by anything, so it is not kept.
	 */
	protected SqlFunction(String name, int sqlType, int minArguments, int maxArguments)
	{
		this.name = name;
		this.minArguments = minArguments;
		this.maxArguments = maxArguments;
	}

	public abstract Object evaluate(Object[] args) throws Exception;

	protected void validateArguments(Object[] args)
	{
		if(args.length < minArguments || args.length > maxArguments)
			throw new CodedException(400, name + " takes " + minArguments + " to " + maxArguments
				+ " arguments, not " + args.length + ".");
	}
}
