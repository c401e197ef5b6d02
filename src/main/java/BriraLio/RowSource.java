package BriraLio;

import java.util.Map;

/**
 * A Row read from positional data: each value is put under the name its position has.
 */
public class RowSource extends Row {

	/**
	 * The flag is taken for the callers' layout; nothing reads it.
	 */
	public RowSource(ResultHeader header, boolean unused) {
		for (Map.Entry<String, Integer> position : header.data.positions.entrySet()) {
			put(position.getKey(), header.data.values.get(position.getValue()));
		}
	}
}
