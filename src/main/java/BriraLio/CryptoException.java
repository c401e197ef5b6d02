package BriraLio;

/**
 * Failure of a cipher, key or MAC operation.
 */
public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(Throwable cause) {
        super(cause);
    }
}
