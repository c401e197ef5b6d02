package BriraLio;

import java.util.Vector;

/**
 * JOSE header of a JWS (RFC 7515): the signing certificate, its chain, and the certificate fields
 * a subclass writes with the header parameters.
 */
abstract class JwsHeader implements Cloneable {
    /**
     * One header parameter; type 2 is a string value.
     */
    record Field(String name, String value, int type) {
    }

    protected CertEntry certificate = new CertEntry();
    protected String certificateValue;
    protected String x5c;
    protected String x5t;
    private BlobList chain = new BlobList();

    // The constructor does not call reset: a subclass's reset may use fields not yet set.

    public void reset() {
        certificate = new CertEntry();
        certificateValue = null;
        x5c = null;
        x5t = null;
        chain.clear();
    }

    protected abstract void writeHeaderParams(Vector fields);

    /**
     * The copy gets its own chain, so a reset or a new chain on it leaves this header's alone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        JwsHeader copy = (JwsHeader) super.clone();
        copy.chain = (BlobList) chain.clone();
        return copy;
    }

    protected void addField(Vector fields, String name, String value, int type) {
        fields.add(new Field(name, value, type));
    }

    protected void clearChain() {
        chain.clear();
    }

    protected void addChainEntry(String base64Der) {
        chain.add(base64Der);
    }

    protected BlobList getCertificateData() {
        return chain;
    }

    /**
     * The certificate itself is the leaf, the chain's first entry.
     */
    protected void encodeCertificate(BlobList blobs, TextValue out) {
        out.setValue(blobs.get(0));
    }

    protected void setCertificateValue(String value) {
        certificateValue = value;
    }

    protected void setX5c(String value) {
        x5c = value;
    }

    protected void setX5t(String value) {
        x5t = value;
    }
}
