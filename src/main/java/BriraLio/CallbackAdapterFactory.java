/*
 * Builds a CallbackAdapter that forwards each callback to a ConnectionHandler. create delegates to
 * createAdapter, which returns an anonymous CallbackAdapterBase subclass, or null if constructing
 * it throws, so callers must handle a null result.
 */
package BriraLio;

class CallbackAdapterFactory
{
  public static CallbackAdapter create(ConnectionHandler connection, Object path)
  {
    return createAdapter(connection, path);
  }

  private static CallbackAdapter createAdapter(final ConnectionHandler source, Object path) {
    try {
      return new CallbackAdapterBase(source, path) {
        @Override
        public void onKeyCheck(byte[] localPath, String storedKey, String orgId, String foundKey, boolean[] result) {
          source.handleKeyCheck(localPath, storedKey, orgId, foundKey, result);
        }

        // Routes to the same handleKeyCheck as onKeyCheck, so the handler cannot tell a primary
        // check from a secondary one.
        @Override
        public void onSecondaryKeyCheck(byte[] localPath, String storedKey, String orgId, String foundKey, boolean[] result) {
          source.handleKeyCheck(localPath, storedKey, orgId, foundKey, result);
        }

        @Override
        public void onMessage(String message) {
          source.handleMessage(message);
        }

        @Override
        public void onError(CodedException ex, Object userData, Object details) {
          source.handleError(ex, userData, details);
        }
      };
    } catch (Throwable t) {
    }
    return null;
  }
}
