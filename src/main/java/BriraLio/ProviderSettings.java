package BriraLio;

/**
 * A provider's own settings, built from the defaults.
 */
public class ProviderSettings {

	/**
	 * Whether the provider's own options apply.
	 */
	public boolean enabled = true;

	/**
	 * DefaultSettings defines no value, so nothing is copied from it.
	 */
	public ProviderSettings(DefaultSettings defaults) {
	}
}
