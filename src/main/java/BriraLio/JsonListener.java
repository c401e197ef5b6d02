package BriraLio;

/**
 * Receives what a JsonWrapper reports while its document is read: a strict-mode error, a
 * tolerated fault in lenient mode, the start and end of each object or array, each array
 * element's 1-based index and each scalar token.
 */
public interface JsonListener {
  void onError(String message);

  void onWarning(String message);

  void onIndexed(int index, String name);

  void onStart(String name);

  void onEnd(String name);

  void onProgress(String token);
}
