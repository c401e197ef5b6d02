package BriraLio;

/**
 * Results a connection keeps by name.
 */
public interface ResultStore {

	ResultSet2 getResult(String name) throws Exception;
}
