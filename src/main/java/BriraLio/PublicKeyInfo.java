package BriraLio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

/**
 * DER SubjectPublicKeyInfo (RFC 5280) of a public key. algorithm is either an EC curve name, giving
 * id-ecPublicKey with that curve (RFC 5480), or the dotted OID of the key algorithm itself, with no
 * parameters (RFC 8410).
 */
class PublicKeyInfo {
    // DER of OID 1.2.840.10045.2.1, id-ecPublicKey.
    private static final byte[] EC_PUBLIC_KEY = {6, 7, 0x2A, (byte) 0x86, 0x48, (byte) 0xCE, 0x3D, 2, 1};

    public String algorithm;
    public byte[] publicKey;

    public byte[] getEncoded() {
        byte[] algorithmId;
        try {
            if (Character.isDigit(algorithm.charAt(0))) {
                algorithmId = new Oid(algorithm).getDER();
            } else {
                algorithmId = concat(EC_PUBLIC_KEY, EcCurves.lookup(algorithm).getEncoded());
            }
        } catch (GSSException | GeneralSecurityException | IOException e) {
            throw new IllegalArgumentException(e);
        }
        // The BIT STRING starts with its count of unused bits, 0.
        return der(0x30, concat(der(0x30, algorithmId), der(0x03, concat(new byte[1], publicKey))));
    }

    private static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        // Contents of these keys stay under 256 bytes (P-521 is the largest), so one length byte
        // after 0x81 suffices for the long form.
        if (content.length > 127) {
            out.write(0x81);
        }
        out.write(content.length);
        out.writeBytes(content);
        return out.toByteArray();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(a);
        out.writeBytes(b);
        return out.toByteArray();
    }
}
