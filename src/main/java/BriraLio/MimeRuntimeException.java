package BriraLio;

/**
 * Carries a StreamException out of the MimeMessageFacade methods, with it as the cause.
 */
public class MimeRuntimeException extends RuntimeException
{
    public MimeRuntimeException(StreamException cause)
    {
        super(cause.getMessage(), cause);
    }
}
