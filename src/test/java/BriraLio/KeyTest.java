/*
 * Tests key-related classes against the JDK and known vectors. It checks a SHA-384 HMAC against a
 * published test case, and checks that EC and Ed25519 public keys encode to the same
 * SubjectPublicKeyInfo bytes the JDK produces and that the JDK can decode. It also checks how the
 * keys compare for equality and hashing, and how the loaders read length-prefixed values and
 * report bad data as code 280. The values helper builds input in the 4-byte-length-plus-data
 * layout that KeyDataReader reads.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import org.junit.jupiter.api.Test;

class KeyTest {
    @Test
    void sha384HmacMatchesRfc4231TestCase2() throws Exception {
        // Uses key "Jefe" with the fixed message. The SHA-384 tag is 48 bytes, so the expected
        // value is 96 hex digits.
        byte[] mac = new Sha384Hmac("Jefe".getBytes(StandardCharsets.US_ASCII))
                .computeHash("what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII));
        assertEquals("af45d2e376484031617f78d2b58a6b1b9c7ef464f5a01b47e42ec3736322445e"
                + "8e2240ca5e69e2c78b3239ecfab21649", HexFormat.of().formatHex(mac));
    }

    @Test
    void ecKeyEncodesAsSubjectPublicKeyInfoTheJdkDecodes() throws Exception {
        // Several keys per curve, so coordinates with a sign byte and short ones both occur.
        for (String curve : new String[] {"secp256r1", "secp521r1"}) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec(curve));
            for (int i = 0; i < 8; i++) {
                ECPublicKey jdk = (ECPublicKey) generator.generateKeyPair().getPublic();
                EcPublicKeyImpl key = new EcPublicKeyImpl(jdk.getW().getAffineX(), jdk.getW().getAffineY(), jdk.getParams(), curve);
                byte[] encoded = key.getEncoded();
                // The bytes must equal the JDK's own encoding exactly, not merely decode to the
                // same point.
                assertArrayEquals(jdk.getEncoded(), encoded);
                ECPublicKey decoded = (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(encoded));
                assertEquals(jdk.getW(), decoded.getW());
            }
        }
    }

    @Test
    void ed25519KeyEncodesAsSubjectPublicKeyInfoTheJdkDecodes() throws Exception {
        byte[] jdk = KeyPairGenerator.getInstance("Ed25519").generateKeyPair().getPublic().getEncoded();
        // An Ed25519 SubjectPublicKeyInfo is a fixed 12-byte header followed by the 32-byte raw
        // key, so the last 32 bytes are the raw key.
        byte[] raw = Arrays.copyOfRange(jdk, jdk.length - 32, jdk.length);
        EdDsaPublicKey key = new EdDsaPublicKey(raw, new EdDsaParams("Ed25519"));
        assertArrayEquals(jdk, key.getEncoded());
        // The JDK reports an Ed25519 key's algorithm as "EdDSA".
        assertEquals("EdDSA", KeyFactory.getInstance("Ed25519").generatePublic(new X509EncodedKeySpec(key.getEncoded())).getAlgorithm());
    }

    @Test
    void keysCompareByKeyValueAndNotByParameters() {
        BigInteger one = BigInteger.ONE;
        // EC keys are equal only when both the curve name and both coordinates match. The null
        // parameters show that the curve parameters take no part in the comparison.
        assertEquals(new EcPublicKeyImpl(one, one, null, "secp256r1"), new EcPublicKeyImpl(one, one, null, "secp256r1"));
        assertNotEquals(new EcPublicKeyImpl(one, one, null, "secp256r1"), new EcPublicKeyImpl(one, one, null, "secp384r1"));
        assertNotEquals(new EcPublicKeyImpl(one, one, null, "secp256r1"), new EcPublicKeyImpl(one, BigInteger.TWO, null, "secp256r1"));
        // EdDSA keys compare by their raw bytes alone, so Ed25519 and Ed448 parameters with the
        // same bytes still count as equal.
        assertEquals(new EdDsaPublicKey(new byte[] {1}, new EdDsaParams("Ed25519")), new EdDsaPublicKey(new byte[] {1}, new EdDsaParams("Ed448")));
        assertNotEquals(new EdDsaPublicKey(new byte[] {1}, null), new EdDsaPublicKey(new byte[] {2}, null));
        // Equal keys hash alike, so a set keeps one.
        assertEquals(1, new HashSet<>(List.of(new EcPublicKeyImpl(one, one, null, "secp256r1"), new EcPublicKeyImpl(one, one, null, "secp256r1"))).size());
        assertEquals(1, new HashSet<>(List.of(new EdDsaPublicKey(new byte[] {1}, null), new EdDsaPublicKey(new byte[] {1}, null))).size());
    }

    @Test
    void loadersReadLengthPrefixedValuesAndReportBadDataAs280() {
        EncryptedKeyLoader key = new EncryptedKeyLoader(new KeyDataReader(values(7, 11, 13, 200)), "id_rsa");
        // Values are taken in this order from the reader. The 200 is stored as byte 0xC8, and
        // reading 200 rather than -56 shows each byte is read as unsigned.
        assertEquals("[7, 11, 13, 200]", List.of(key.privateExponent, key.prime1, key.prime2, key.coefficient).toString());
        assertEquals("id_rsa", key.fileName);

        // The first reader supplies modulus and secret, and the second supplies the remaining four
        // values in order. Both readers must hold enough values.
        SrpSession srp = new SrpSession(new KeyDataReader(values(23, 5)), new KeyDataReader(values(9, 2, 3, 4)), "pw");
        assertEquals("[23, 5, 9, 2, 3, 4]",
                List.of(srp.modulus, srp.secret, srp.serverPublic, srp.generator, srp.multiplier, srp.hashParam).toString());
        assertEquals("pw", srp.password);

        // The last length runs past the data, as garbage from a wrong password gives.
        byte[] overrun = values(7, 11, 13, 200);
        // Values start at offsets 0, 5, 10 and 15, so byte 18 is the low byte of the fourth
        // length. Setting it to 9 asks for 9 bytes when only the 1 byte at offset 19 remains.
        overrun[18] = 9;
        CodedException e = assertThrows(CodedException.class, () -> new EncryptedKeyLoader(new KeyDataReader(overrun), "f"));
        assertEquals(280, e.getCode());
        // A garbage length near 2 GB must also give 280, not an attempt to allocate it.
        e = assertThrows(CodedException.class, () -> new EncryptedKeyLoader(new KeyDataReader(new byte[] {0x7F, -1, -1, -1, 1}), "f"));
        assertEquals(280, e.getCode());
        // The second reader holds three values, but four are read from it.
        e = assertThrows(CodedException.class, () -> new SrpSession(new KeyDataReader(values(23, 5)), new KeyDataReader(values(9, 2, 3)), "pw"));
        assertEquals(280, e.getCode());
    }

    // Each value as a 4-byte length 1 and one unsigned byte.
    private static byte[] values(int... values) {
        // Each value takes 5 bytes: a 4-byte length of 1 and the single data byte.
        ByteBuffer data = ByteBuffer.allocate(values.length * 5);
        for (int v : values) {
            // ByteBuffer writes the int big-endian, which matches how the readers decode the
            // length.
            data.putInt(1).put((byte) v);
        }
        return data.array();
    }
}
