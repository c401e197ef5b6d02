package BriraLio;

public class CipherSpec extends BlockAlgorithm
{
    public CipherSpec()
    {
        // Keys may be 40 to 128 bits in 8-bit steps. The block size is fixed at 64 bits.
        legalKeySizes = new SizeRange[]{new SizeRange(40, 128, 8)};
        legalBlockSizes = new SizeRange[]{new SizeRange(64, 64, 0)};
        blockSize = 64;
        feedbackSize = 64;
        keySize = 128;
        mode = 1;
        padding = 1;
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
     * @throws CipherException on failure
     */
    @Override
    public CipherTransform createEncryptor(byte[] key, byte[] iv)
    throws CipherException
    {
        return new CipherEncryptor(key, iv, mode, padding, feedbackSize);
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
     * @throws CipherException on failure
     */
    @Override
    public CipherTransform createDecryptor(byte[] key, byte[] iv)
    throws CipherException
    {
        return new CipherDecryptor(key, iv, mode, padding, feedbackSize);
    }
    

    /**
     * Generates a random key for the symmetric algorithm
     */
    @Override
    public void generateKey()
    throws CipherException
    {
        //Generate a key of the correct size and assign it with setKey
        setKey(RandomBytes.generate(keySize/8));
    }

    /**
     * Generates a random IV for the symmetric algorithm.
     */
    @Override
    public void generateIv()
    throws CipherException
    {
        // blockSize is in bits, so 64 gives an 8-byte IV.
        setIv(RandomBytes.generate(blockSize/8));
    }

    /**
     * Set the key to be used for the symmetric algorithm
     * @param key key
     */
    @Override
    public void setKey(byte[] key) throws CipherException
    {
        super.setKey(key);        
    }
}
