package BriraLio;

/**
 * Marks a provider link that processes SQL the API cannot run itself, in memory on the client.
 */
public interface EnhancedSqlMarker {
}
