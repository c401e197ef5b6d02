package BriraLio;

/**
 * A named property query, or a set with its value, handed to PropertyHolder.handleProperty.
 */
public class PropertyRequest
{
    private final String name;
    /**
     * Null for a query.
     */
    private final String value;

    /**
     * A query for the named property.
     */
    public PropertyRequest(String name)
    {
        this(name, null);
    }

    /**
     * A request to set the named property to value.
     */
    public PropertyRequest(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Property names are matched without regard to case.
     */
    public boolean named(String other)
    {
        return name.equalsIgnoreCase(other);
    }

    public boolean isQuery()
    {
        return value == null;
    }

    public String getString()
    {
        return value;
    }

    public int getInt()
    {
        return Integer.parseInt(value.trim());
    }

    public boolean getBoolean()
    {
        return Boolean.parseBoolean(value.trim());
    }
}
