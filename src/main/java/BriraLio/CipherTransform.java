package BriraLio;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A JCE cipher bound to one key, IV and direction, made by a spec's createEncryptor or
 * createDecryptor.
 */
public abstract class CipherTransform {
    // The specs' mode numbers (1 CBC, 2 ECB, 3 OFB, 4 CFB, 5 CTS) and padding numbers (1 None,
    // 2 PKCS7, 3 Zeros, 4 ANSI X9.23, 5 ISO 10126) as JCE names; null where JCE has none.
    private static final String[] MODES = {null, "CBC", "ECB", "OFB", "CFB", null};
    private static final String[] PADDINGS = {null, "NoPadding", "PKCS5Padding", null, null, "ISO10126Padding"};

    private final Cipher cipher;

    protected CipherTransform(String algorithm, int opmode, byte[] key, AlgorithmParameterSpec params, int mode, int padding, int feedbackSize) throws CryptoException {
        try {
            cipher = Cipher.getInstance(transformation(algorithm, mode, padding, feedbackSize));
            cipher.init(opmode, new SecretKeySpec(key, algorithm), params);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        }
    }

    /**
     * The one place where mode and padding numbers become a JCE transformation, e.g. mode 1 and
     * padding 1 give "RC2/CBC/NoPadding". OFB and CFB carry the feedback size in bits.
     */
    static String transformation(String algorithm, int mode, int padding, int feedbackSize) {
        String feedback = (mode == 3 || mode == 4) ? String.valueOf(feedbackSize) : "";
        return algorithm + "/" + MODES[mode] + feedback + "/" + PADDINGS[padding];
    }

    /**
     * Encrypts or decrypts all of data in one step.
     */
    public byte[] transform(byte[] data) throws CryptoException {
        try {
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        }
    }
}
