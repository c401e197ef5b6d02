package BriraLio;

import java.security.Provider;
import java.security.Security;

/**
 * Process-wide crypto choices: FIPS mode and the JCA provider.
 */
public final class CryptoSettings
{
	private static Provider provider = null;

	private CryptoSettings()
	{
	}

	/**
	 * Only false reaches here (SecurityConfig refuses true with 702), and the JDK providers are
	 * already not in FIPS mode, so there is nothing to switch.
	 */
	public static void setFipsCompliant(boolean value)
	{
	}

	/**
	 * Without a chosen provider, the JDK's most preferred one.
	 */
	public static Provider getProvider()
	{
		return (provider != null) ? provider : Security.getProviders()[0];
	}

	/**
	 * Takes a Provider, or the name of an installed one. An unknown name is refused, because
	 * falling back to the default would hide a misspelt name.
	 */
	public static void setProvider(Object value)
	{
		Provider chosen = (value instanceof Provider) ? (Provider) value : Security.getProvider((String) value);
		if (chosen == null)
		{
			throw new IllegalArgumentException("No installed crypto provider is named \"" + value + "\".");
		}
		provider = chosen;
	}
}
