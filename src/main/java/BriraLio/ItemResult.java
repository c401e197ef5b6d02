package BriraLio;

/**
 * The item a RequestSink hands back for a record. No caller reads it.
 */
public class ItemResult {
}
