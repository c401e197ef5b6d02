package BriraLio;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Reads a connection's table copies one at a time, as sys_syncstatus lists them: the copy's
 * destination is its replicate id, and its query is the SELECT that read the source.
 */
public class SyncStatusReader {

	/**
	 * One table copy, by source and destination table name, and when it ran.
	 */
	static final class Entry {
		final String source;
		final String destination;
		final Date runTime = new Date();

		Entry(String source, String destination) {
			this.source = source;
			this.destination = destination;
		}
	}

	private final Iterator<Entry> entries;
	private SyncFilter filter;
	private Entry current;

	private SyncStatusReader(List<Entry> entries) {
		this.entries = entries.iterator();
	}

	static SyncStatusReader create(ProviderConnection connection, List<Entry> entries) {
		return new SyncStatusReader(entries);
	}

	/**
	 * A null filter reads every copy.
	 */
	void setFilter(SyncFilter filter) {
		this.filter = filter;
	}

	/**
	 * Moves to the next copy the filter selects; false when there is none.
	 */
	boolean advance() {
		while (entries.hasNext()) {
			current = entries.next();
			if (filter == null || filter.matches(current.source)) {
				return true;
			}
		}
		return false;
	}

	String getReplicateId() {
		return current.destination;
	}

	String getQuery() {
		return "SELECT * FROM " + current.source;
	}

	String getSource() {
		return current.source;
	}

	String getDestination() {
		return current.destination;
	}

	/**
	 * A copy has no other details, no message and no status beyond having been made.
	 */
	String getOther() {
		return null;
	}

	String getInfo() {
		return null;
	}

	String getStatus() {
		return null;
	}

	/**
	 * A copy is made whole, so no modification time of its rows is known.
	 */
	FormattableValue getLastModTime() {
		return null;
	}

	FormattableValue getLastRunTime() {
		return pattern -> new SimpleDateFormat(pattern).format(current.runTime);
	}

	/**
	 * CREATE TABLE ... AS SELECT does not report its row count.
	 */
	long getAffectedRows() {
		return -1;
	}
}
