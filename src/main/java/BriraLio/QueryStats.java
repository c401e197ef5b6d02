package BriraLio;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The queries every connection of the process ran, in the order they started.
 */
final class QueryStats {

	private static final List<QueryStat> stats = new ArrayList<QueryStat>();

	private QueryStats() {
	}

	/**
	 * Records a query that starts now and is running; the caller marks its end. Ids count from 1.
	 */
	static synchronized QueryStat start(String connectionId, String sql) {
		QueryStat stat = new QueryStat();
		Date now = new Date();
		stat.id = String.valueOf(stats.size() + 1);
		stat.connectionId = connectionId;
		stat.sql = sql;
		stat.running = true;
		stat.startTime = pattern -> new SimpleDateFormat(pattern).format(now);
		stats.add(stat);
		return stat;
	}

	/**
	 * The queries of that connection with that id; a null id matches every one.
	 */
	static synchronized QueryStat[] getStats(String connectionId, String id) {
		List<QueryStat> found = new ArrayList<QueryStat>();
		for (QueryStat stat : stats) {
			if ((connectionId == null || connectionId.equals(stat.connectionId)) && (id == null || id.equals(stat.id))) {
				found.add(stat);
			}
		}
		return found.toArray(new QueryStat[0]);
	}
}
