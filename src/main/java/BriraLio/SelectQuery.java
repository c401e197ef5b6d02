package BriraLio;

/**
 * A column reference such as a, t.a or *. Without AS its alias is the column name.
 */
public class SelectQuery extends ColumnAlias
{
	SelectQuery(KeyReference tableReference, String column)
	{
		super(tableReference, column, null);
		alias = column;
	}
}
