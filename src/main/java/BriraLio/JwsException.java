package BriraLio;

/**
 * Error of the JWS header, e.g. 205 for a missing certificate and 206 for JWK.
 */
class JwsException extends CodedException {
    JwsException(int code, String message) {
        super(code, message);
    }
}
