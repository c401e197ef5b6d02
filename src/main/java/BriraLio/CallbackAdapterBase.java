package BriraLio;

/**
 * Base of the adapters CallbackAdapterFactory builds. Each adapter calls the connection it
 * captured, so the base keeps neither argument.
 */
abstract class CallbackAdapterBase implements CallbackAdapter
{
  protected CallbackAdapterBase(ConnectionHandler connection, Object path)
  {
  }
}
