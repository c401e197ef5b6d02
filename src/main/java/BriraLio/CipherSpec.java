package BriraLio;

public class CipherSpec extends SymmetricAlgorithm
{
    public CipherSpec()
    {
        // Keys may be 40 to 128 bits in 8-bit steps. The block size is fixed at 64 bits.
        legalKeySizes = new KeySizeRange[]{new KeySizeRange(40, 128, 8)};
        legalBlockSizes = new KeySizeRange[]{new KeySizeRange(64, 64, 0)};
        blockSize = 64;
        feedbackSize = 64;
        keySize = 128;
        cipherMode = 1;
        paddingMode = 1;
    }

    /**
     * Creates a new instance of the <code>CipherTransform</code>
     * class for encryption using the specified <code>key</code> and
     * <code>iv</code>.
     *
     * @param key the secret key for the encryptor.
     * @param iv the IV for the encryptor.
     *
     * @return a new instance of the <code>CipherTransform</code> class
     * for encryption.
     *
     * @throws CryptoException on failure
     */
    @Override
    public CipherTransform createEncryptor(byte[] key, byte[] iv)
    throws CryptoException
    {
        return new CbcEncryptor(key, iv, cipherMode, paddingMode, feedbackSize);
    }

    /**
     * Creates a new instance of the <code>CipherTransform</code>
     * class for decryption using the specified <code>key</code> and
     * <code>iv</code>.
     *
     * @param key the secret key for the decryptor.
     * @param iv the IV for the decryptor.
     *
     * @return a new instance of the <code>CipherTransform</code> class
     * for decryption.
     *
     * @throws CryptoException on failure
     */
    @Override
    public CipherTransform createDecryptor(byte[] key, byte[] iv)
    throws CryptoException
    {
        return new CbcDecryptor(key, iv, cipherMode, paddingMode, feedbackSize);
    }
    

    /**
     * Generates a random key for the symmetric algorithm
     */
    @Override
    public void generateKey()
    throws CryptoException
    {
        //Generate a key of the correct size and assign it with setKey
        setKey(RandomBytes.generate(keySize/8));
    }

    /**
     * Generates a random IV for the symmetric algorithm.
     */
    @Override
    public void generateIV()
    throws CryptoException
    {
        // blockSize is in bits, so 64 gives an 8-byte IV.
        setIV(RandomBytes.generate(blockSize/8));
    }

    /**
     * Set the key to be used for the symmetric algorithm
     * @param key key
     */
    @Override
    public void setKey(byte[] key) throws CryptoException
    {
        super.setKey(key);        
    }
}
