package BriraLio;

/**
 * Callbacks raised during a connection: key checks (result[0] accepts or rejects the key),
 * messages and errors.
 */
interface CallbackAdapter
{
  void onKeyCheck(byte[] localPath, String storedKey, String orgId, String foundKey, boolean[] result);

  void onSecondaryKeyCheck(byte[] localPath, String storedKey, String orgId, String foundKey, boolean[] result);

  void onMessage(String message);

  void onError(CodedException ex, Object userData, Object details);
}
