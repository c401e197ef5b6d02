package BriraLio;

import javax.crypto.Cipher;
import javax.crypto.spec.RC2ParameterSpec;

/**
 * RC2 encryptor of the CBC cipher specs. The effective key bits are the key length.
 */
class CbcEncryptor extends CipherTransform {
    CbcEncryptor(byte[] key, byte[] iv, int mode, int padding, int feedbackSize) throws CryptoException {
        super("RC2", Cipher.ENCRYPT_MODE, key, new RC2ParameterSpec(key.length * 8, iv), mode, padding, feedbackSize);
    }
}
