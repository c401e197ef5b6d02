package BriraLio;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

/**
 * Named EC curves, as the JDK knows them (e.g. secp256r1, secp384r1, secp521r1).
 */
final class EcCurves {
    private EcCurves() {
    }

    /**
     * The length of one coordinate in bytes: P-256 gives 32, P-521 gives 66.
     */
    static int getFieldSize(String curveName) {
        try {
            int bits = lookup(curveName).getParameterSpec(ECParameterSpec.class).getCurve().getField().getFieldSize();
            return (bits + 7) / 8;
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static AlgorithmParameters lookup(String curveName) throws GeneralSecurityException {
        AlgorithmParameters curve = AlgorithmParameters.getInstance("EC");
        curve.init(new ECGenParameterSpec(curveName));
        return curve;
    }
}
