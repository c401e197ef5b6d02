package BriraLio;

/**
 * A SQL function that reads the state of the query engine.
 */
abstract class ScalarFunction extends SqlFunction
{
	protected final QueryEngine engine;

	protected ScalarFunction(QueryEngine engine, String name, int sqlType, int minArguments, int maxArguments)
	{
		super(name, sqlType, minArguments, maxArguments);
		this.engine = engine;
	}
}
