package BriraLio;

/**
 * Base of the configurable components: the shared byte constants, the lock that guards their
 * actions, the text charset, and the named-property entry that subclasses extend through
 * handleProperty.
 */
public class PropertyHolder
{
    static final byte[] EMPTY = new byte[0];
    static final byte[] CRLF = { 13, 10 };
    /**
     * Ends a header block.
     */
    static final byte[] BLANK_LINE = { 13, 10, 13, 10 };

    /**
     * The parent given to the constructor, so components created for one parent share a lock.
     */
    protected final Object LOCK;

    /**
     * Charset for text held as bytes; an empty name means the platform default.
     */
    protected TextEncoding textEncoding = new TextEncoding("");

    /**
     * Set by an owner while it fills in its defaults.
     */
    public boolean building = false;

    protected boolean lenient = true;

    protected PropertyHolder(Object parent)
    {
        LOCK = (parent != null) ? parent : this;
    }

    /**
     * Answers or applies a property request. This level knows only Charset; any other name is
     * unknown by the time it gets here and fails with code 202.
     * @return the value for a query, otherwise an empty string.
     */
    protected String handleProperty(PropertyRequest request) throws StreamException
    {
        if ( request.named("Charset") )
        {
            if ( request.isQuery() )
                return textEncoding.getCharsetName();
            textEncoding = new TextEncoding( request.getString() );
            return "";
        }
        throw new StreamException( 202, "Unknown property name \"" + request.getName() + "\"." );
    }

    /**
     * Returns the value of the named property, as a query through handleProperty.
     */
    public String getHeader(String name) throws StreamException
    {
        return handleProperty( new PropertyRequest(name) );
    }

    public void setLenient(boolean lenient)
    {
        this.lenient = lenient;
    }

    public String getDefaultCharset()
    {
        return textEncoding.getCharsetName();
    }

    /**
     * Nothing is held open at this level; subclasses that hold resources free them here.
     */
    public void release()
    {
    }
}
