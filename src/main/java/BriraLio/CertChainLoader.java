package BriraLio;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Vector;

/**
 * Builds the certificate chain of a JWS header.
 */
final class CertChainLoader {
    private CertChainLoader() {
    }

    /**
     * Adds the certificate, then each certificate of chainText (PEM or DER text, possibly empty) in
     * its order, to out as CertEntry objects.
     */
    static void load(CertEntry certificate, String chainText, Vector out) {
        out.add(certificate);
        try {
            for (Certificate c : CertificateFactory.getInstance("X.509")
                    .generateCertificates(new ByteArrayInputStream(chainText.getBytes(StandardCharsets.ISO_8859_1)))) {
                out.add(new CertEntry((X509Certificate) c));
            }
        } catch (CertificateException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
