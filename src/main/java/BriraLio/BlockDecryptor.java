/*
 * Sets up a DESede cipher in decrypt mode through CipherTransform, sharing BlockEncryptor's key
 * widening.
 */
package BriraLio;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple DES decryptor of BlockCipherSpec.
 */
class BlockDecryptor extends CipherTransform {
    BlockDecryptor(byte[] key, byte[] iv, int mode, int padding) throws CryptoException {
        // A 16-byte key K1|K2 becomes K1|K2|K1, as in BlockEncryptor, so both directions use one
        // key.
        super("DESede", Cipher.DECRYPT_MODE, BlockEncryptor.tripleKey(key), new IvParameterSpec(iv), mode, padding, 0);
    }
}
