package BriraLio;

/**
 * A provider link that answers queries on metadata tables for one connection.
 */
public interface MetadataHandler extends ProviderLink {

	void setConnection(Connection connection);

	Connection getConnection();

	ProviderSettings getProviderSettings();

	ResultReader createReader(Command command) throws Exception;

	ResultReader createEmptyReader(Command command) throws Exception;
}
