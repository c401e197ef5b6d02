/*
 * Checks how JwsAlgorithm maps algorithm names to indexes and families, and what writeHeaderParams
 * produces from the settings before it. With a self-signed certificate and a PEM chain set, one
 * write adds only the alg field and fills the certificate value, x5c and x5t fields. Missing key
 * material makes the write fail with a numbered JwsException. The selfSigned helper makes a fresh
 * EC certificate for each run by calling the running JDK's keytool.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JwsAlgorithmTest {
    @Test
    void writesAlgAndCertificateFieldsFromSelfSignedCertificate(@TempDir Path dir) throws Exception {
        JwsAlgorithm jws = new JwsAlgorithm();
        assertEquals("HS256", jws.getAlgorithmName());
        String[] names = {"HS256", "HS384", "HS512", "RS256", "RS384", "RS512", "ES256", "ES384", "ES512",
            "PS256", "PS384", "PS512", "none"};
        StringBuilder families = new StringBuilder();
        // Index i must equal the position of names[i], so the array order is the algorithm
        // numbering. Each name adds one family letter, and the PS names count as RSA.
        for (int i = 0; i < names.length; i++) {
            jws.setAlgorithmByName(names[i]);
            assertEquals(i, jws.getAlgorithmIndex());
            families.append(jws.isHmac() ? 'H' : jws.isRsa() ? 'R' : jws.isEcdsa() ? 'E' : jws.isUnsecured() ? 'N' : '?');
        }
        assertEquals("HHHRRREEERRRN", families.toString());
        // Lookup is case-sensitive, so the lowercase "es256" marks the algorithm invalid instead
        // of selecting ES256.
        jws.setAlgorithmByName("es256");
        assertTrue(jws.isInvalid());

        X509Certificate cert = selfSigned(dir);
        String der = Base64.getEncoder().encodeToString(cert.getEncoded());
        jws.setAlgorithmByName("ES256");
        // With flags 1, 2 and 4 set, the write below fills certificateValue, x5c and x5t and adds
        // no field for them to the vector.
        jws.setIncludeFlags(1 | 2 | 4);
        jws.certificate = new CertEntry(7, der, "", "*");
        // The chain text's PEM certificates follow the signing certificate in the chain.
        String pem = "-----BEGIN CERTIFICATE-----\n" + der + "\n-----END CERTIFICATE-----\n";
        jws.setChainText(pem);
        Vector fields = new Vector();
        jws.writeHeaderParams(fields);

        assertEquals(List.of(new JwsHeader.Field("alg", "ES256", 2)), fields);
        // The signing certificate comes first and the one PEM certificate follows it, so the same
        // DER text appears twice.
        assertEquals(List.of(der, der), jws.getCertificateData());
        assertEquals(der, jws.certificateValue);
        assertEquals(der, jws.x5c);
        // x5t is the SHA-1 digest of the DER bytes, base64url-encoded without padding, so a
        // 20-byte digest gives 27 characters.
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(cert.getEncoded());
        assertEquals(Base64.getUrlEncoder().withoutPadding().encodeToString(sha1), jws.x5t);

        // A reset clone leaves the chain text and chain of the header it was cloned from.
        ((JwsAlgorithm) jws.clone()).reset();
        assertEquals(pem, jws.getChainText());
        assertEquals(List.of(der, der), jws.getCertificateData());
    }

    @Test
    void missingCertificateFails205AndJwkFails206() {
        JwsAlgorithm jws = new JwsAlgorithm();
        jws.setAlgorithmByName("RS256");
        jws.setIncludeFlags(4);
        // RS256 with flag 4 and no certificate set fails with code 205.
        assertEquals(205, assertThrows(JwsException.class, () -> jws.writeHeaderParams(new Vector())).getCode());

        jws.setAlgorithmByName("HS256");
        jws.setIncludeFlags(8);
        Vector fields = new Vector();
        // Flag 8 fails with 206 only after the alg field has been appended, so the vector is left
        // holding one entry.
        assertEquals(206, assertThrows(JwsException.class, () -> jws.writeHeaderParams(fields)).getCode());
        assertEquals(1, fields.size());
    }

    private static X509Certificate selfSigned(Path dir) throws Exception {
        String store = dir.resolve("test.p12").toString();
        // The keytool binary is taken from the running JDK. Giving -dname and a single -storepass
        // means keytool asks no questions, and inheritIO sends its output to the test log.
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keyalg", "EC", "-alias", "test", "-dname", "CN=Test", "-storetype", "PKCS12",
                "-keystore", store, "-storepass", "password").inheritIO().start();
        // A non-zero exit status means no key store was written.
        assertEquals(0, keytool.waitFor());
        // The KeyStore.getInstance overload that takes a File detects the PKCS12 type from the
        // file itself.
        return (X509Certificate) KeyStore.getInstance(new java.io.File(store), "password".toCharArray()).getCertificate("test");
    }
}
