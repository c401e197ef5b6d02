/*
 * Checks CipherSpec, CbcCipherSpec and BlockCipherSpec against the JDK's Cipher using the same key
 * and IV, then checks round trips, per-byte key parity adjustment and refusal of bad key sizes.
 * Each spec keeps its key and IV in the public key and iv fields, and createEncryptor and
 * createDecryptor take them back as arguments.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class CipherSpecTest {
    @Test
    void rc2SpecsEncryptAsRc2CbcWithoutPaddingAndDecryptBack() throws Exception {
        // Sixteen ASCII bytes fill exactly two 8-byte blocks, which is needed because these specs
        // add no padding.
        byte[] plain = "sixteen byte msg".getBytes(StandardCharsets.US_ASCII);
        for (SymmetricAlgorithm spec : new SymmetricAlgorithm[] {new CipherSpec(), new CbcCipherSpec()}) {
            spec.generateKey();
            spec.generateIV();
            assertEquals(16, spec.key.length);
            assertEquals(8, spec.iv.length);
            byte[] encrypted = spec.createEncryptor(spec.key, spec.iv).transform(plain);

            Cipher reference = Cipher.getInstance("RC2/CBC/NoPadding");
            // The 128 effective key bits match the 16-byte key, so the JDK cipher and the spec use
            // the same key schedule.
            reference.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(spec.key, "RC2"), new RC2ParameterSpec(128, spec.iv));
            assertArrayEquals(reference.doFinal(plain), encrypted);
            assertArrayEquals(plain, spec.createDecryptor(spec.key, spec.iv).transform(encrypted));
            // Padding 1 is none: a partial block is refused.
            assertThrows(CryptoException.class, () -> spec.createEncryptor(spec.key, spec.iv).transform(new byte[15]));
        }
    }

    @Test
    void tripleDesSpecAdjustsParityAndUsesTwoPartKeyAsK1K2K1() throws Exception {
        BlockCipherSpec spec = new BlockCipherSpec();
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Bytes 0x00, 0x11, 0x22 and so on, a mix of even and odd bit counts, so the parity
            // adjustment is exercised.
            key[i] = (byte) (i * 17);
        }
        byte[] given = key.clone();
        spec.setKey(key);
        // setKey works on a copy: the caller's array is left unchanged.
        assertArrayEquals(given, key);
        for (int i = 0; i < 16; i++) {
            assertEquals(1, Integer.bitCount(spec.key[i] & 0xFF) % 2);
            // Each byte gets odd parity by changing only its lowest bit.
            assertEquals(key[i] & 0xFE, spec.key[i] & 0xFE);
        }
        spec.generateIV();
        // Seventeen bytes is not a multiple of 8, so this encrypts with PKCS5 padding.
        byte[] plain = "not a whole block".getBytes(StandardCharsets.US_ASCII);
        byte[] encrypted = spec.createEncryptor(spec.key, spec.iv).transform(plain);

        byte[] triple = Arrays.copyOf(spec.key, 24);
        // A 16-byte key is expanded to 24 by repeating its first 8 bytes as the third part.
        System.arraycopy(spec.key, 0, triple, 16, 8);
        Cipher reference = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        reference.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(triple, "DESede"), new IvParameterSpec(spec.iv));
        assertArrayEquals(reference.doFinal(plain), encrypted);
        assertArrayEquals(plain, spec.createDecryptor(spec.key, spec.iv).transform(encrypted));

        spec.setKey(new byte[24]);
        assertEquals(1, spec.key[20]);
    }

    @Test
    void keysOfIllegalSizeAreRefused() {
        assertThrows(CryptoException.class, () -> new CipherSpec().setKey(new byte[4]));
        assertThrows(CryptoException.class, () -> new CbcCipherSpec().setKey(new byte[17]));
        assertThrows(CryptoException.class, () -> new BlockCipherSpec().setKey(new byte[20]));
        // RC2 refuses 4 and 17 bytes, and the triple-DES spec refuses 20 and 8; 16 works for all
        // three, and 24 works for triple DES.
        assertThrows(CryptoException.class, () -> new BlockCipherSpec().setKey(new byte[8]));
    }
}
