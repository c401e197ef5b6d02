/*
 * Reads a row's value at the wrapped column's index, while createColumn builds a new column with
 * the target index, so the reading and output positions can differ.
 */
package BriraLio;

class ValueAccessor implements ValueExpression {

	private ColumnInfo column;
	private int index;

	public ValueAccessor(ColumnInfo col, int target) {
		this.column = col;
		this.index = target;
	}

	@Override
	public boolean isConstant() {
		return true;
	}

	@Override
	public Object getValue(ResultSet2 from, int row) throws Exception {
		return from.getObjectAt(row, column.getIndex());
	}

	@Override
	public String getLabel(ResultSet2 rs) throws Exception {
		return null;
	}

	@Override
	public ColumnInfo createColumn() {
		return new ColumnInfo(index, column);
	}

}
