package BriraLio;

/**
 * One header field of a MIME part, held as its name and its unfolded value.
 */
public class MimeHeader
{
    private String name;
    private String value;

    public MimeHeader()
    {
        this("", "");
    }

    public MimeHeader(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Header names are case-insensitive (RFC 5322).
     */
    public boolean isNamed(String other)
    {
        return name.equalsIgnoreCase(other);
    }
}
