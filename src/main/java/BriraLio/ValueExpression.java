package BriraLio;

/**
 * Gives a value for each row of a result, and describes the column it fills.
 */
interface ValueExpression {

	boolean isConstant();

	Object getValue(ResultSet2 from, int row) throws Exception;

	String getLabel(ResultSet2 rs) throws Exception;

	ColumnInfo createColumn();
}
