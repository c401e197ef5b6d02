package BriraLio;

import java.math.BigInteger;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

/**
 * EC public key built from raw affine coordinates.
 */
class EcPublicKeyImpl implements ECPublicKey {

    private ECPoint point;
    private ECParameterSpec params;
    private String curveName;

    public EcPublicKeyImpl(BigInteger x, BigInteger y, ECParameterSpec params, String curveName) {
        this.point = new ECPoint(x, y);
        this.params = params;
        this.curveName = curveName;

    }

    public ECPoint getW() {
        return this.point;
    }

    public String getAlgorithm() {
        return "ECC";
    }

    public String getFormat() {
        return "";
    }

    public byte[] getEncoded() {
        // The coordinate length comes from the field size of the curve name. toByteArray
        // lengths vary with the value (a leading zero sign byte, or fewer bytes for small values).
        int coordLength = EcCurves.getFieldSize(this.curveName);
        byte[] Q = EcPointEncoder.encode(this.point.getAffineX().toByteArray(), this.point.getAffineY().toByteArray(), coordLength);
        PublicKeyInfo pubKeyInfo = new PublicKeyInfo();
        pubKeyInfo.algorithm = this.curveName;
        pubKeyInfo.publicKey = Q;
        return pubKeyInfo.getEncoded();
    }

    public ECParameterSpec getParams() {
        return this.params;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EcPublicKeyImpl)) {
            return false;
        }
        EcPublicKeyImpl other = (EcPublicKeyImpl) obj;
        // Compares the coordinates and the curve name only. Curve parameters are not compared.
        return (this.point.getAffineX().equals(other.point.getAffineX())) &&
                this.point.getAffineY().equals(other.point.getAffineY()) &&
                this.curveName.equals(other.curveName);
    }

    @Override
    public int hashCode() {
        // The same fields as equals, so equal keys land in the same hash bucket.
        return java.util.Objects.hash(this.point.getAffineX(), this.point.getAffineY(), this.curveName);
    }
  
}
