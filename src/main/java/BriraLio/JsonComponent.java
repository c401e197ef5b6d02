package BriraLio;

/**
 * The owner a JsonDelegate reports to. JsonWrapper implements it and passes each event on to its
 * listener.
 */
public interface JsonComponent {
  void notifyError(String message);

  void notifyWarning(String message);

  void notifyIndexed(int what, String where);

  void notifyStart(String where);

  void notifyEnd(String where);

  void notifyProgress(String token);
}
