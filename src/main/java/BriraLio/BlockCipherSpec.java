package BriraLio;

public class BlockCipherSpec extends SymmetricAlgorithm {
    public BlockCipherSpec() {
        // Keys may be 128 or 192 bits (step 64), i.e. 16 or 24 bytes.
        legalKeySizes = new KeySizes[] {
            new KeySizes(128, 192, 64)
        };
        keySize = 128;
    }
  
  
    //Creates an encryptor
    @Override
    public CryptoTransform createEncryptor(byte[] rgbKey, byte[] rgbIV) throws CryptoException {
        return new BlockEncryptor(rgbKey, rgbIV, mode, padding);
    }
    //Creates a decryptor
    @Override
    public CryptoTransform createDecryptor(byte[] rgbKey, byte[] rgbIV) throws CryptoException {
        return new BlockDecryptor(rgbKey, rgbIV, mode, padding);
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
