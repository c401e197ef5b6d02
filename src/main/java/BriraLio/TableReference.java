/*
 * Represents a table named in a query as a KeyReference and hands that reference to a visitor. A
 * table is created by reading a qualified name from tokens, by wrapping an existing reference, or
 * by cloning another table reference.
 */
package BriraLio;

/**
 * Database table reference
 */
final class TableReference extends TableExpression
{
	public TableReference(TokenReader s, DefaultDialect dialect)
		throws Exception
	{
		super(dialect);

		// Skips the current token before reading the name; the three parts become catalog, schema
		// and table, in that order.
		s.advance();

		String[] names = ParameterTest.readQualifiedName(s);

		table = new KeyReference(names[0], names[1], names[2]);
		name = table.getTable();
	}

	/**
	 * A sub-query or a nested join, read by the reference's name.
	 */
	TableReference(KeyReference reference)
	{
		super(null);
		table = reference;
		name = reference.getName();
	}

	/**
	 * Used only by clone, which fills in the fields through copyFrom.
	 */
	private TableReference()
	{
		super(null);
	}

	@Override
	public void accept(ExpressionVisitor visitor)
		throws Exception
	{
		visitor.visitTable(table);
	}
	
	@Override
	public Object clone()
	{
		TableReference copy = new TableReference();
		copy.copyFrom(this);
		
		return copy;
	}
	
	@Override
	protected void copyFrom(TableExpression tableExpr)
	{
		super.copyFrom(tableExpr);
	}
}
