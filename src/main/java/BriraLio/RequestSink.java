/*
 * Submits named requests and fetches item results by record id within a millisecond timeout.
 */
package BriraLio;

public interface RequestSink {
    void submitRequest(String callback, String requestName, String state) throws MetadataException;
    ItemResult fetchItem(String recordId, int timeoutMillis) throws MetadataException;
}
