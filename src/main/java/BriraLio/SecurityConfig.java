/*
 * Holds process-wide byte constants and platform security switches, plus per-instance charset
 * settings, flags and pending errors. The static block fills the CR/LF arrays, reads the line
 * separator and detects Dalvik, which turns platform security off. An instance needs a non-null
 * lock; recordError and throwPending synchronize on it, so an error stored by one thread is thrown
 * once by the next throwPending. applyConfig reads or changes the switches and charset settings by
 * name.
 */
package BriraLio;

import java.io.File;
import java.util.Locale;

public class SecurityConfig
{
	/**
	 * True when running on the Dalvik VM, as set in the static block. isPlatformSecurity returns it.
	 */
	private static boolean dalvik = false;

	public static boolean isPlatformSecurity()
	{
		return dalvik;
	}

	public static final byte[] EMPTY_BYTES = new byte[0];
	public static final char[] EMPTY_CHARS = new char[0];
	public static final byte[] CR_BYTES = new byte[1];
	public static final byte[] LF_BYTES = new byte[1];
	public static final byte[] CRLF_BYTES = new byte[2];
	public static final byte[] DOUBLE_CRLF_BYTES = new byte[4];

	public static final String LINE_SEPARATOR;
	public static final byte[] LINE_SEPARATOR_BYTES;

	public static final String FILE_SEPARATOR;

	public static boolean usePlatformSecurity = true;
	public static boolean useFipsCompliant = false;

	public static void setPlatformSecurity(boolean enable)
	{
		// Enabling is refused with code 702 on Dalvik; disabling always succeeds.
		if (enable)
		{
			String msg = "The 'UsePlatformSecurityAPI' functionality is unavailable in current platform.";
			if (isPlatformSecurity()) throw new CodedException(702, msg);
		}
		usePlatformSecurity = enable;
	}

	protected boolean strictMode = false;
	protected CharsetSettings settings = new CharsetSettings(false);
	protected CodedException pendingError = null;
	protected CodedException pendingWarning = null;
	protected boolean closed = false;
	protected Object lock = null;
	protected int flags = 0;

	public void setFlag(boolean enable) {
		if (enable) {
			// Only bit 0 is touched; 0xFFFFFFFE clears it and keeps every other bit.
			this.flags |= 0x1;
		} else {
			this.flags &= 0xFFFFFFFE;
		}
	}

	public boolean isConfigured()
	{
		// True when any flag bit is set, or when platform security is switched off on a non-Dalvik
		// VM.
		return (this.flags != 0) || (!usePlatformSecurity && !isPlatformSecurity());
	}

	static
	{
		CR_BYTES[0] = 13;
		LF_BYTES[0] = 10;
		CRLF_BYTES[0] = 13;
		CRLF_BYTES[1] = 10;
		DOUBLE_CRLF_BYTES[0] = 13;
		DOUBLE_CRLF_BYTES[1] = 10;
		DOUBLE_CRLF_BYTES[2] = 13;
		DOUBLE_CRLF_BYTES[3] = 10;
		// Falls back to CRLF when the property is absent.
		LINE_SEPARATOR = System.getProperty("line.separator", "\r\n");
		LINE_SEPARATOR_BYTES = EncodingUtil.getBytes(LINE_SEPARATOR);
		FILE_SEPARATOR = File.separator;
		String javavm = System.getProperty("java.vm.name");
		if ((javavm != null) && (javavm.equalsIgnoreCase("Dalvik")))
		{
			dalvik = true;
			usePlatformSecurity = false;
		}
		useFipsCompliant = false;
	}

	protected SecurityConfig(Object lock)
	{
		// setLock runs first, so a null lock fails with code 202 before any charset setup.
		setLock(lock);
		setMode(getLocaleCode());
	}

	/**
	 * onClose receives true only on the first call; the finally marks the instance closed even if
	 * onClose throws, so a second call passes false.
	 */
	public void closeOnce() {
		try {
			onClose(!this.closed);
		} finally {
			this.closed = true;
		}
	}

	public void onClose(boolean isActive) {
	}

	public void setLock(Object lock) {
		if (lock == null) throw new CodedException(202, "Synchronization object cannot be null.");
		this.lock = lock;
	}

	protected int getLocaleCode()
	{
		Locale current = Locale.getDefault();
		// A Japanese default locale gives code 1 and any other gives 0; the constructor passes
		// this code to setMode.
		if ((current.equals(Locale.JAPAN)) || (current.equals(Locale.JAPANESE)))
			return 1;
		return 0;
	}

	public void setStrictness(boolean b)
		throws CodedException
	{
	}

	public boolean isEnabled()
	{
		return false;
	}

	public void setMode(int mode)
	{
		this.settings.setMode(mode);
	}

	public int getMode()
	{
		return this.settings.getMode();
	}

	public void setEncoding(String enc)
	{
		this.settings.setCharset(enc);
	}

	public String getEncoding()
	{
		return this.settings.getCharset();
	}

	public void recordError(Exception e)
	{
		synchronized (this.lock)
		{
			// Only the first error is kept until it is thrown or cleared by passing null; a plain
			// exception is wrapped in a CodedException.
			if (e == null) {
				this.pendingError = null;
			} else if (this.pendingError == null)
				this.pendingError = ((e instanceof CodedException) ? (CodedException)e : new CodedException(e));
		}
	}

	protected void throwPending() throws CodedException
	{
		synchronized (this.lock)
		{
			// An error takes precedence over a warning, and each is cleared in the finally while
			// being thrown, so one call raises at most one of them and the next call raises the
			// other.
			if (this.pendingError != null) try {
					throw this.pendingError;
				} finally {
					this.pendingError = null; } 
			else if (this.pendingWarning != null) try {
					throw this.pendingWarning;
				} finally {
					this.pendingWarning = null;
				}
		}
	}

	protected String applyConfig(ConfigEntry config) throws CodedException
	{
		if (config.nameIs("UsePlatformSecurityAPI")) {
			// For each known name, a query returns the current value as text, and a non-query
			// applies the value and falls through to return an empty string.
			if (config.isQuery()) return "" + usePlatformSecurity; setPlatformSecurity(config.getBooleanValue());
		}
		else if ((config.nameIs("UseInternalSecurityAPI")) || (config.nameIs("UseManagedSecurityAPI"))) {
			if (config.isQuery()) return "" + !usePlatformSecurity; setPlatformSecurity(!config.getBooleanValue());
		}
		else if (config.nameIs("UseFIPSCompliantAPI")) {
			if (config.isQuery()) { return "" + useFipsCompliant; }

			if (config.getBooleanValue()) {
				// Only false is accepted; true fails with code 702 before anything changes.
				throw new CodedException(702, "UseFIPSCompliantAPI is not supported in Java.");
			}
			useFipsCompliant = config.getBooleanValue();
			CryptoSettings.setFipsCompliant(useFipsCompliant);
		}
		else if (config.nameIs("CryptoProvider")) {
			if (config.isQuery()) return CryptoSettings.getProvider().getName();
			CryptoSettings.setProvider(config.getValue());
		}
		else if ((config.nameIs("charset")) || (config.nameIs("encoding"))) {
			if (config.isQuery()) return getEncoding(); setEncoding(config.getStringValue());
		}
		else if (config.nameIs("charsetmode")) {
			if (config.isQuery()) return "" + getMode(); setMode(config.getIntValue());
		}
		else if (config.nameIs("MajorVersion") && config.isQuery()) {
			return "10";
		} else {
			throw new CodedException(202, "Unknown config property name \"" + config.getName() + "\".");
		}

		return "";
	}

	public String getConfig(String name) throws CodedException
	{
		return applyConfig(new ConfigEntry(name));
	}

	public void onIndexed(int index, String data)
	{
	}

	public int lengthOf(String str)
	{
		return str.length();
	}

	public int compareStrings(String a, String b)
	{
		return a.compareTo(b);
	}
}
