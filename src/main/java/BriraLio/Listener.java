package BriraLio;

/**
 * Receives the events of a MimeMessage: each parsed header and the progress of an action.
 */
public interface Listener
{
    /**
     * @param partIndex the part index, or -1 for the root part.
     */
    void onData(int partIndex, String name, byte[] data);

    void onProgress(int percentComplete);
}
