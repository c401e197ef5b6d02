package BriraLio;

/**
 * Unchecked carrier of a StreamException that JsonWrapper caught from its delegate. The original
 * is the cause, and its message is kept, so callers see what went wrong and can read its code.
 */
public class WrappedException extends RuntimeException {
  public WrappedException(StreamException cause) {
    super(cause.getMessage(), cause);
  }
}
