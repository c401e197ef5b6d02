package BriraLio;

import java.util.EnumMap;
import java.util.Map;

/**
 * The process-wide option values. An option holds a String, Boolean, Integer or String[], or
 * nothing.
 */
public final class Config {

	public static final Config INSTANCE = new Config();

	private final Map<ConfigOption, Object> values = new EnumMap<ConfigOption, Object>(ConfigOption.class);

	private Config() {
	}

	/**
	 * The value, or null when the option holds none.
	 */
	public synchronized Object getValue(ConfigOption option) {
		return values.get(option);
	}

	/**
	 * A null value clears the option.
	 */
	public synchronized void setValue(ConfigOption option, Object value) {
		values.put(option, value);
	}

	/**
	 * A value held as text is read as true/false or yes/no.
	 */
	public boolean getBoolean(ConfigOption option, boolean defaultValue) {
		Object value = getValue(option);
		return value instanceof Boolean ? (Boolean) value : StringUtil.toBoolean(value == null ? null : value.toString(), defaultValue);
	}

	/**
	 * A list is joined with commas, as sys_options shows it.
	 */
	public String getString(ConfigOption option, String defaultValue) {
		Object value = getValue(option);
		return value == null ? defaultValue : value instanceof String[] ? String.join(",", (String[]) value) : value.toString();
	}

	/**
	 * A single text value gives one entry; null when the option holds nothing.
	 */
	public String[] getStrings(ConfigOption option) {
		Object value = getValue(option);
		return value == null || value instanceof String[] ? (String[]) value : new String[] { value.toString() };
	}
}
