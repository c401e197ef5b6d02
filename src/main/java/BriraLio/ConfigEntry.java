package BriraLio;

/**
 * One setting request for SecurityConfig.getConfig: "Name" asks for the value, "Name=Value" sets it.
 */
public class ConfigEntry
{
	private final String name;
	private final String value;

	public ConfigEntry(String entry)
	{
		int eq = entry.indexOf('=');
		this.name = (eq < 0) ? entry.trim() : entry.substring(0, eq).trim();
		this.value = (eq < 0) ? null : entry.substring(eq + 1).trim();
	}

	/**
	 * Setting names mix cases ("charset", "UsePlatformSecurityAPI"), so they match ignoring case.
	 */
	public boolean nameIs(String other)
	{
		return this.name.equalsIgnoreCase(other);
	}

	public boolean isQuery()
	{
		return this.value == null;
	}

	public String getName()
	{
		return this.name;
	}

	public String getValue()
	{
		return this.value;
	}

	public String getStringValue()
	{
		return this.value;
	}

	public boolean getBooleanValue()
	{
		return Boolean.parseBoolean(this.value);
	}

	public int getIntValue()
	{
		return Integer.parseInt(this.value);
	}
}
