package BriraLio;

/**
 * The owner a JsonDelegate reports to. JsonWrapper implements it and passes each event on to its
 * listener.
 */
public interface JsonComponent {
  void notifyError(String message);

  void notifyWarning(String message);

  void notifyIndexed(int index, String name);

  void notifyStart(String name);

  void notifyEnd(String name);

  void notifyProgress(String token);
}
