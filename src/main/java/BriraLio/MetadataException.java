package BriraLio;

/**
 * Checked error of the metadata, schema and data-source layers. Callers pass first the operation
 * or component that failed, e.g. "GetSchemas"; nothing reads it back, so only the message is kept.
 */
public class MetadataException extends Exception {
	public MetadataException(String source, String message) {
		super(message);
	}

	public MetadataException(String source, String message, Throwable cause) {
		super(message, cause);
	}
}
