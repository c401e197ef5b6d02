package BriraLio;

/**
 * The connection side that handles the callbacks a CallbackAdapter receives.
 */
interface ConnectionHandler
{
  void handleKeyCheck(byte[] localPath, String storedKey, String orgId, String foundKey, boolean[] result);

  void handleMessage(String message);

  void handleError(CodedException ex, Object userData, Object details);
}
