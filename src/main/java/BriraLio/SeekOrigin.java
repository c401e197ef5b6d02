package BriraLio;

/**
 * The point a seek offset is measured from.
 */
public enum SeekOrigin
{
    BEGIN,
    CURRENT,
    END
}
