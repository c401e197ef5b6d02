package BriraLio;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Appends a provider's messages to the connection's log file, up to the connection's verbosity.
 * Without a log file nothing is written.
 */
public class ConnectionLogger implements ProviderLogger {

	private final String logTarget;
	private final int level;

	/**
	 * The owner and the last argument are taken for the callers' layout; the logger needs neither.
	 */
	public ConnectionLogger(JdbcDataProvider owner, String logTarget, int level, int unused) {
		this.logTarget = logTarget;
		this.level = level;
	}

	@Override
	public void log(String message, int level) {
		if (level > this.level || StringUtil.isEmpty(logTarget)) {
			return;
		}
		try (PrintWriter out = new PrintWriter(new FileWriter(logTarget, true))) {
			out.println(message);
		}
		catch (IOException e) {
			// A log that cannot be written must not fail the operation being logged.
		}
	}
}
