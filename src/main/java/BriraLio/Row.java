package BriraLio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One row of named values. Names ignore case and keep the order they were first put in; values
 * may be null.
 */
public class Row {

	private final List<String> names = new ArrayList<String>();
	private final Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

	/**
	 * A name put again keeps its first place and spelling.
	 */
	public void put(String name, Object value) {
		if (!values.containsKey(name)) {
			names.add(name);
		}
		values.put(name, value);
	}

	/**
	 * The value as text, or null when it is null or not set.
	 */
	public String get(String name) {
		Object value = values.get(name);
		return value == null ? null : value.toString();
	}

	public Iterable<String> keys() {
		return names;
	}
}
