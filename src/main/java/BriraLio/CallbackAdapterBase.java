package BriraLio;

/**
 * Base of the adapters CallbackAdapterFactory builds: holds the connection the callbacks go to and
 * its path.
 */
abstract class CallbackAdapterBase implements CallbackAdapter
{
  protected final ConnectionHandler connection;
  protected final Object path;

  protected CallbackAdapterBase(ConnectionHandler connection, Object path)
  {
    this.connection = connection;
    this.path = path;
  }
}
