package BriraLio;

/**
 * Charset name and charset mode of a SecurityConfig.
 */
public class CharsetSettings
{
	private int mode;
	private String charset;

	/**
	 * The flag is not used.
	 */
	public CharsetSettings(boolean flag)
	{
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public int getMode()
	{
		return this.mode;
	}

	public void setCharset(String charset)
	{
		this.charset = charset;
	}

	public String getCharset()
	{
		return this.charset;
	}
}
