package BriraLio;

/**
 * Base of the handlers that answer metadata queries as a link of a connection's provider chain.
 */
public abstract class AbstractMetadata {

	private final ProviderLink parent;

	/**
	 * The connection may be null; a handler keeps its own typed connection, so only the parent
	 * link is kept here. A null parent ends the chain.
	 */
	protected AbstractMetadata(Connection connection, ProviderLink parent) {
		this.parent = parent;
	}

	public ProviderLink getParent() {
		return parent;
	}
}
