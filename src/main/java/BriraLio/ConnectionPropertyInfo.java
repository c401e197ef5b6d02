package BriraLio;

/**
 * The connection properties a provider offers, by name.
 */
public class ConnectionPropertyInfo {

	public String[] propertyNames = new String[0];
}
