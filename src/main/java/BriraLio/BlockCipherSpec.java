package BriraLio;

public class BlockCipherSpec extends SymmetricAlgorithm {
    public BlockCipherSpec() {
        // Keys may be 128 or 192 bits (step 64), i.e. 16 or 24 bytes.
        legalKeySizes = new KeySizeRange[] {
            new KeySizeRange(128, 192, 64)
        };
        keySize = 128;
    }
  
  
    //Creates an encryptor
    @Override
    public CipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException {
        return new BlockEncryptor(key, iv, cipherMode, paddingMode);
    }
    //Creates a decryptor
    @Override
    public CipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException {
        return new BlockDecryptor(key, iv, cipherMode, paddingMode);
    }
    /** Set the key to be used for the symmetric algorithm
     * @param key key */
    @Override
    public void setKey(byte[] key) throws CryptoException {
        super.setKey(key);
        
        //Adjust the parity of each 8-byte part of the key
        adjustParity(this.key, 0);
        adjustParity(this.key, 8);
        
        //A 24-byte key has a third part
        if (this.key.length == 24) {
            adjustParity(this.key, 16);
        }
    }
}
