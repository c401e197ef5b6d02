package BriraLio;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

/**
 * One X.509 certificate, or none.
 */
class CertEntry {
    private X509Certificate certificate;

    /**
     * An empty entry.
     */
    CertEntry() {
    }

    CertEntry(X509Certificate certificate) {
        this.certificate = certificate;
    }

    /**
     * Store type 7 is a base64 DER blob held in memory, the only store read here; it holds one
     * certificate, so the password and the subject ("*" takes the first) select nothing.
     */
    CertEntry(int storeType, String blob, String password, String subject) {
        try {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(blob)));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public boolean isEmpty() {
        return certificate == null;
    }

    public byte[] getEncoded() {
        try {
            return certificate.getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The x5c entry: standard base64 of the DER (RFC 7515, 4.1.6).
     */
    public String getChainValue() {
        return ByteUtil.encode(getEncoded());
    }

    /**
     * The x5t value: base64url of the SHA-1 digest of the DER, without padding (RFC 7515, 4.1.7).
     */
    public String getThumbprint() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(getEncoded());
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
