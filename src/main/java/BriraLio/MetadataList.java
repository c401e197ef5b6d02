package BriraLio;

import java.util.ArrayList;
import java.util.List;

/**
 * A listing of metadata items that LIKE filters narrow: the base of the table, index, procedure
 * and parameter lists.
 */
public abstract class MetadataList<T> {

	protected final List<T> items = new ArrayList<T>();

	/**
	 * Keeps the items whose named value matches the LIKE pattern, ignoring case. Callers pass
	 * mode 5, the only mode there is.
	 */
	public void addFilter(int mode, String pattern, String column) {
		items.removeIf(item -> !LikeMatcher.matches(valueOf(item, column), StringUtil.toLikePattern(pattern)));
	}

	public int size() {
		return items.size();
	}

	public T get(int index) {
		return items.get(index);
	}

	void add(T item) {
		items.add(item);
	}

	/**
	 * The item's value for a column name such as "SchemaName".
	 */
	protected abstract String valueOf(T item, String column);
}
