package BriraLio;

import java.security.GeneralSecurityException;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed HMAC over a JCE Mac, named by its hash ("SHA384" gives HmacSHA384).
 */
public class HmacBase
{
    private final Mac mac;

    public HmacBase(String hashName, byte[] key) throws CryptoException
    {
        try
        {
            mac = Mac.getInstance("Hmac" + hashName);
            // JCE refuses a null or empty key, so a keyless MAC is left uninitialised.
            if (key != null && key.length > 0)
            {
                mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
            }
        }
        catch (GeneralSecurityException e)
        {
            throw new CryptoException(e);
        }
    }

    /**
     * The MAC of data under the key.
     */
    public byte[] computeHash(byte[] data)
    {
        return mac.doFinal(data);
    }
}
