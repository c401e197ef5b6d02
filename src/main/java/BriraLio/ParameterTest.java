package BriraLio;

/**
 * Tests on parsed expressions, and the reading of dotted names.
 */
final class ParameterTest
{
	private ParameterTest()
	{
	}

	/**
	 * True for a bound parameter such as @p1; a literal is a ParameterExpression with no name.
	 */
	static boolean isParameter(ResultParameter expr)
	{
		return expr instanceof ParameterExpression && ((ParameterExpression) expr).hasName();
	}

	/**
	 * Reads a name of one to three dotted parts. They are right-aligned, so [2] is always the last
	 * part and the missing leading parts are null: "s.t" gives [null, "s", "t"].
	 */
	static String[] readQualifiedName(TokenReader s)
	{
		String[] names = new String[3];
		do
		{
			names[0] = names[1];
			names[1] = names[2];
			names[2] = s.readName();
		}
		while(s.accept("."));
		return names;
	}
}
