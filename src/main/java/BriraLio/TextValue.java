package BriraLio;

/**
 * A mutable string value; empty, never null, after clear().
 */
class TextValue {
    private String value = "";

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void clear() {
        value = "";
    }

    /**
     * Exact and case-sensitive, as JWS algorithm names are (RFC 7515, 4.1.1).
     */
    public boolean matches(String text) {
        return text.equals(value);
    }
}
