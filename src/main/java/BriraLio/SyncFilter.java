package BriraLio;

/**
 * Selects the table copies whose source is the table a query reads.
 */
public class SyncFilter {

	private final String table;

	public SyncFilter(String table) {
		this.table = table;
	}

	boolean matches(String source) {
		return StringUtil.textEquals(table, source);
	}
}
