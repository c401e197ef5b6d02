package BriraLio;

/**
 * Bits of the flags passed to execute.
 */
final class StatementFlags
{
	/**
	 * Only the result's columns are wanted, no rows.
	 */
	static final int SCHEMA_ONLY = 2;

	private StatementFlags()
	{
	}

	static boolean isSchemaOnly(int flags)
	{
		return (flags & SCHEMA_ONLY) != 0;
	}
}
