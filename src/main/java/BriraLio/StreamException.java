package BriraLio;

/**
 * Coded error of the stream, MIME and JSON components. Unchecked, because ByteArrayBuilder and
 * MimeMessage raise it from methods that declare nothing.
 */
public class StreamException extends RuntimeException {
    /**
     * The component's error code; 0 when the error came with a message alone.
     */
    private final int code;

    public StreamException(String message) {
        this(0, message);
    }

    public StreamException(int code, String message) {
        super(message);
        this.code = code;
    }

    public StreamException(Throwable cause) {
        super(cause);
        this.code = 0;
    }

    public StreamException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
