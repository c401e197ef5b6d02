package BriraLio;

/**
 * Marks a public MIME component, such as MimeMessageFacade. Nothing is called through it.
 */
public interface MimeSource
{
}
