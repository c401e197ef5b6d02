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

	/**
	 * The last two arguments are taken for the callers' layout; every caller passes null.
	 */
	public Command(ParsedQuery parsedQuery, int kind, Object unused, Object unused2)
	{
		this(parsedQuery, kind);
	}

	public ParsedQuery getParsedQuery()
	{
		return parsedQuery;
	}
}
