package BriraLio;

import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple DES encryptor of BlockCipherSpec.
 */
class BlockEncryptor extends CipherTransform {
    BlockEncryptor(byte[] key, byte[] iv, int mode, int padding) throws CryptoException {
        super("DESede", Cipher.ENCRYPT_MODE, tripleKey(key), new IvParameterSpec(iv), mode, padding, 0);
    }

    /**
     * JCE takes only 24-byte DESede keys, so a two-part key K1|K2 becomes K1|K2|K1.
     */
    static byte[] tripleKey(byte[] key) {
        if (key.length != 16) {
            return key;
        }
        byte[] triple = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, triple, 16, 8);
        return triple;
    }
}
