package BriraLio;

import java.util.HashMap;
import java.util.Vector;

/**
 * Positional row values with the map from each lower-cased column name to its position.
 */
public class RowData {

	final HashMap<String, Integer> positions;
	final Vector<Object> values;

	/**
	 * The flag and the last argument are taken for the callers' layout; nothing reads them.
	 */
	public RowData(boolean unused, HashMap positions, Vector values, Object unusedSource) {
		this.positions = positions;
		this.values = values;
	}
}
