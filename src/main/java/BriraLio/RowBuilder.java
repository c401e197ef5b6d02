package BriraLio;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the values of one row in column order.
 */
public class RowBuilder {

	private final List<ColumnValue> values = new ArrayList<ColumnValue>();

	public RowBuilder add(ColumnValue value) {
		values.add(value);
		return this;
	}

	Object[] toArray() {
		Object[] row = new Object[values.size()];
		for (int i = 0; i < row.length; i++) {
			row[i] = values.get(i).value;
		}
		return row;
	}
}
