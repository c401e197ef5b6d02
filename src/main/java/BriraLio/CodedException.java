package BriraLio;

/**
 * Unchecked error with a numeric code, e.g. 280 for key data that does not decode and 202 for an
 * unknown setting.
 */
public class CodedException extends RuntimeException
{
	private final int code;

	public CodedException(int code, String message)
	{
		super(message);
		this.code = code;
	}

	public CodedException(Exception cause)
	{
		super(cause);
		this.code = 0;
	}

	public int getCode()
	{
		return this.code;
	}
}
