package BriraLio;

/**
 * Base of the symmetric cipher specs: legal sizes, key and IV, and the encryptor and decryptor
 * factories. Sizes are in bits.
 */
public abstract class SymmetricAlgorithm {
    protected KeySizeRange[] legalKeySizes;
    protected KeySizeRange[] legalBlockSizes;
    // Both ciphers here have 64-bit blocks; BlockCipherSpec relies on this default.
    protected int blockSize = 64;
    protected int feedbackSize;
    protected int keySize;
    // CBC with PKCS7 padding unless a spec says otherwise (see CipherTransform for the numbers).
    protected int cipherMode = 1;
    protected int paddingMode = 2;
    protected byte[] key;
    protected byte[] iv;

    public abstract CipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException;

    public abstract CipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException;

    public void generateKey() throws CryptoException {
        // Through the virtual setKey, so a subclass's key adjustment runs.
        setKey(RandomBytes.generate(keySize / 8));
    }

    public void generateIV() throws CryptoException {
        setIV(RandomBytes.generate(blockSize / 8));
    }

    public void setKey(byte[] key) throws CryptoException {
        for (KeySizeRange range : legalKeySizes) {
            if (range.contains(key.length * 8)) {
                // A copy, because subclasses adjust this.key in place.
                this.key = key.clone();
                keySize = key.length * 8;
                return;
            }
        }
        throw new CryptoException("Specified key is not a valid size for this algorithm: " + key.length * 8 + " bits.");
    }

    public void setIV(byte[] iv) throws CryptoException {
        this.iv = iv.clone();
    }

    /**
     * Sets bit 0 of each of the 8 bytes from off so that every byte has odd parity, as DES keys do.
     */
    protected static void adjustParity(byte[] k, int off) {
        for (int i = off; i < off + 8; i++) {
            k[i] = (byte) ((k[i] & 0xFE) | (Integer.bitCount(k[i] & 0xFE) + 1) % 2);
        }
    }
}
