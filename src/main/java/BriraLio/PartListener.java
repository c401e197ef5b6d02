package BriraLio;

/**
 * Receives the part events that MimeMessageFacade passes on.
 */
public interface PartListener
{
    void onPartChanged(int partIndex, String id);

    void onPartData(int partIndex, String property, byte[] bytes);

    void onPartRemoved(int partIndex);
}
