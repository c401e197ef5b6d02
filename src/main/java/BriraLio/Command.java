package BriraLio;

/**
 * A statement handed to a provider for execution.
 */
public class Command
{
	private final ParsedQuery parsedQuery;

	/**
	 * Every caller passes 1 as the kind, and nothing reads it, so it is not kept.
	 */
	public Command(ParsedQuery parsedQuery, int kind)
	{
		this.parsedQuery = parsedQuery;
	}

	public ParsedQuery getParsedQuery()
	{
		return parsedQuery;
	}
}
