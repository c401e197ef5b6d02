package BriraLio;

import javax.crypto.Cipher;
import javax.crypto.spec.RC2ParameterSpec;

/**
 * RC2 decryptor of the CBC cipher specs. The effective key bits are the key length.
 */
class CbcDecryptor extends CipherTransform {
    CbcDecryptor(byte[] key, byte[] iv, int mode, int padding, int feedbackSize) throws CryptoException {
        super("RC2", Cipher.DECRYPT_MODE, key, new RC2ParameterSpec(key.length * 8, iv), mode, padding, feedbackSize);
    }
}
