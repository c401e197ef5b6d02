package BriraLio;

/**
 * Where a provider writes its log.
 */
public interface ProviderLogger {

	/**
	 * level 1 is the least detail and 5 the most.
	 */
	void log(String message, int level);
}
