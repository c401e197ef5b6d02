package BriraLio;

/**
 * Base of every expression node: columns, function calls, literals, parameters and the WHERE tree.
 */
public abstract class ResultParameter implements Cloneable
{
	/**
	 * The constant value of the node. A node with no constant value gives the empty holder, never
	 * null.
	 */
	public ValueHolder getValue()
	{
		return ValueHolder.empty();
	}

	public boolean hasValue()
	{
		return false;
	}

	@Override
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Nodes that build their clone by hand copy their own fields here; the field copy made by
	 * clone leaves nothing for the base to do.
	 */
	protected void copyFrom(ResultParameter expr)
	{
	}
}
