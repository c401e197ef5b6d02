/*
 * Configures a symmetric cipher with a 64-bit block, 64-bit feedback size and 128-bit default key,
 * and hands that configuration to the CBC encryptor and decryptor it builds. Key and IV generation
 * size their random bytes from the current key and block sizes.
 */
package BriraLio;

public class CbcCipherSpec extends SymmetricAlgorithm{
	public CbcCipherSpec(){
		super();

		this.legalKeySizes = new KeySizeRange[1];
		// Exactly one key-size range and one block-size range are declared, each as a KeySizeRange
		// built from three numbers.
		this.legalKeySizes[0] = new KeySizeRange(40,128,8);
		this.legalBlockSizes = new KeySizeRange[1];
		this.legalBlockSizes[0] = new KeySizeRange(64,64,0);

		this.blockSize = 64;
		this.feedbackSize = 64;
		this.keySize = 128;

		this.cipherMode = 1;
		this.paddingMode = 1;
	}
	
	@Override
	public CipherTransform createEncryptor(byte[] key, byte[] iv)
	throws CryptoException {
		// The mode, padding and feedback size are read at call time, so changes made to these
		// fields before this call reach the new transform.
		return new CbcEncryptor(key, iv, this.cipherMode, this.paddingMode, this.feedbackSize);
	}
	
	@Override
	public CipherTransform createDecryptor(byte[] key, byte[] iv) 
	throws CryptoException {
		return new CbcDecryptor(key, iv, this.cipherMode, this.paddingMode, this.feedbackSize);
	}
	
	@Override
	public void generateKey() 
	throws CryptoException {
		// The key size is in bits, so the default of 128 bits yields 16 random bytes.
		this.setKey(RandomBytes.generate(this.keySize / 8));
	}
	
	@Override
	public void generateIV() 
	throws CryptoException {
		 // The IV matches the block size: 64 bits gives 8 random bytes.
		 this.setIV(RandomBytes.generate(this.blockSize / 8));
	}
	
	@Override
	public void setKey(byte[] key) 
	throws CryptoException {
		super.setKey(key);
	}
}
