/*
 * Holds the signing algorithm of a JWS header as an index from 0 to 12, with -1 for an unknown
 * name, and writes the header fields that depend on it. The indexes map to HS256 through HS512,
 * RS256 through RS512, ES256 through ES512, PS256 through PS512, and none; the is* tests group
 * them by family. Bit flags choose which certificate forms go into the header. writeHeaderParams
 * checks the certificate, rebuilds the chain from the chain text and sets each chosen form.
 */
package BriraLio;

import java.util.Vector;

class JwsAlgorithm extends JwsHeader {
    private TextValue chainText = new TextValue();
    private int algorithmIndex;
    /**
     * Bit 1 adds the encoded certificate, 2 adds x5c, 4 adds x5t and 8 asks for a JWK; for
     * example, 5 asks for the certificate and x5t.
     */
    private int includeFlags;

    public JwsAlgorithm() {
        reset();
    }

    public int getAlgorithmIndex() {
        return algorithmIndex;
    }
    public void setAlgorithmIndex(int value) {
        algorithmIndex = value;
    }

    public String getAlgorithmName() {
        return algorithmNameOf(algorithmIndex);
    }
    /**
     * An unrecognised name stores -1, which isInvalid reports and getAlgorithmName turns into an
     * empty string.
     */
    public void setAlgorithmByName(String aValue) {
        algorithmIndex = algorithmIndexOf(aValue);
    }
    @Override
    public void reset() {
        super.reset();
        algorithmIndex = 0;
        includeFlags = 0;
        chainText.clear();
    }

    public boolean isHmac() {
        switch (algorithmIndex) {
            case 0:
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    /**
     * The PS indexes 9 to 11 count as RSA here, alongside RS at 3 to 5.
     */
    public boolean isRsa() {
        switch (algorithmIndex) {
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
                return true;
            default:
                return false;
        }
    }

    public boolean isEcdsa() {
        switch (algorithmIndex) {
            case 6:
            case 7:
            case 8:
                return true;
            default:
                return false;
        }
    }

    public boolean isUnsecured() {
        return algorithmIndex == 12;
    }

    public boolean isInvalid() {
        return algorithmIndex == -1;
    }

    public void setChainText(String aValue) {
        chainText.setValue(aValue);
    }

    public String getChainText() {
        return chainText.getValue();
    }

    public void setIncludeFlags(int aValue){
        includeFlags = aValue;
    }

    public int getIncludeFlags(){
        return includeFlags;
    }

    public boolean includesX509Cert(){
        return (includeFlags & 1) != 0;
    }

    public boolean includesX5c(){
        return (includeFlags & 2) != 0;
    }

    public boolean includesX5t(){
        return (includeFlags & 4) != 0;
    }

    public boolean includesJwk(){
        return (includeFlags & 8) != 0;
    }

    @Override
    protected void writeHeaderParams(Vector fields) {
        // alg is always written, with an empty value when the index is -1 or outside 0 to 12.
        addField(fields, "alg", getAlgorithmName(), 2);
        // Chain handling runs only for RSA or ECDSA with at least one flag set, so HMAC and none
        // skip it.
        if (getIncludeFlags() != 0 && (isEcdsa() || isRsa())){
            // Any of the first three forms needs a certificate with encoded bytes; otherwise error
            // 205 stops the write before the chain is touched.
            if ((includesX509Cert() || includesX5c() || includesX5t()) && (certificate.isEmpty() || ByteUtil.isEmpty(certificate.getEncoded()))){
                throw new JwsException(205,
                                    "Certificate must be set to an X.509 certificate " +
                                    "for the specified IncludeCertificateFormat.");
            }

            // include the full certificate chain
            clearChain();
            // The chain is loaded using the text set through setChainText. It replaces any
            // earlier chain, because clearChain runs first.
            Vector certs = new Vector();
            CertChainLoader.load(certificate, chainText.getValue(), certs);

            // Write each cert out
            for (int i = 0; i < certs.size(); i++)
                addChainEntry(ByteUtil.encode(((CertEntry) certs.get(i)).getEncoded()));
        }

        // Unlike the certificate value, x5c and x5t are set for any algorithm family once their
        // flag is on, and both are built from the first entry of this data.
        BlobList certBlob = getCertificateData();
        if(includesX509Cert() && (isRsa() || isEcdsa()))
        {
            TextValue base64Encoded = new TextValue();
            encodeCertificate(certBlob, base64Encoded);
            setCertificateValue(base64Encoded.getValue());
        }

        if (includesX5c())
        {
            CertEntry cert = new CertEntry(7, certBlob.get(0), "", "*");
            setX5c(cert.getChainValue());
        }

        if (includesX5t()) {
            CertEntry cert = new CertEntry(7, certBlob.get(0), "", "*");
            setX5t(cert.getThumbprint());
        }

        // The JWK flag always ends in error 206, after the other chosen fields have been set.
        if (includesJwk())
        {
            throw new JwsException(206,
                                "JWK is not yet implemented for IncludeCertificateFormat.");
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy gets its own chain text, so setChainText or reset on it leaves this one alone.
        JwsAlgorithm copy = (JwsAlgorithm) super.clone();
        copy.chainText = new TextValue();
        copy.chainText.setValue(getChainText());
        return copy;
    }

    /**
     * Names are tried in index order and the first match wins; for example, "RS384" gives 4, and
     * anything unmatched gives -1.
     */
    private static int algorithmIndexOf(String aAlgorithm){
        TextValue algorithm = new TextValue();
        algorithm.setValue(aAlgorithm);

        if(algorithm.matches("HS256"))
            return 0;
        else if(algorithm.matches("HS384"))
            return 1;
        else if(algorithm.matches("HS512"))
            return 2;
        else if(algorithm.matches("RS256"))
            return 3;
        else if(algorithm.matches("RS384"))
            return 4;
        else if(algorithm.matches("RS512"))
            return 5;
        else if(algorithm.matches("ES256"))
            return 6;
        else if(algorithm.matches("ES384"))
            return 7;
        else if(algorithm.matches("ES512"))
            return 8;
        else if(algorithm.matches("PS256"))
            return 9;
        else if(algorithm.matches("PS384"))
            return 10;
        else if(algorithm.matches("PS512"))
            return 11;
        else if(algorithm.matches("none"))
            return 12;

        return -1;
    }

    /**
     * Inverse of algorithmIndexOf for 0 to 12; any other index, -1 included, gives an empty
     * string.
     */
    private static String algorithmNameOf(int aIndex){
        switch (aIndex) {
            case 0:
                return "HS256";
            case 1:
                return "HS384";
            case 2:
                return "HS512";
            case 3:
                return "RS256";
            case 4:
                return "RS384";
            case 5:
                return "RS512";
            case 6:
                return "ES256";
            case 7:
                return "ES384";
            case 8:
                return "ES512";
            case 9:
                return "PS256";
            case 10:
                return "PS384";
            case 11:
                return "PS512";
            case 12:
                return "none";
        }

        return "";
    }
}
