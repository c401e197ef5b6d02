package BriraLio;

/**
 * SHA384 variant of HmacBase.
 */
public class Sha384Hmac extends HmacBase
{
    /**
     * Constructor with no key.
     */
    public Sha384Hmac() throws CryptoException
    {
        // Passes a null key, so both constructors reach HmacBase the same way.
        this(null);
    }

    /**
     * Constructor with a secret key.
     * @param key Secret Key for Hmac encoding.
     */
    public Sha384Hmac(byte[] key) throws CryptoException 
    {
        super("SHA384", key);
    }
}
