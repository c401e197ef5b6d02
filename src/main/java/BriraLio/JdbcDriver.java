package BriraLio;

import java.sql.Driver;
import java.util.Properties;

/**
 * A JDBC driver named by its class.
 */
public class JdbcDriver {

	private final String className;

	private JdbcDriver(String className) {
		this.className = className;
	}

	public static JdbcDriver forClassName(String className) {
		return new JdbcDriver(className);
	}

	/**
	 * A driver answers null for a URL that is not its own, which is refused here.
	 */
	java.sql.Connection connect(String url, Properties info) throws Exception {
		Driver driver = (Driver) Class.forName(className).getDeclaredConstructor().newInstance();
		java.sql.Connection connection = driver.connect(url, info);
		if (connection == null) {
			throw new MetadataException("", "The driver " + className + " does not accept " + url + ".");
		}
		return connection;
	}
}
