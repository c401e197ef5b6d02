package BriraLio;

/**
 * A result read in pages: fetch reads the next page, and -1 asks for the default page size.
 */
public interface PagedResultSet extends ResultSet2 {

	boolean fetch(int count) throws Exception;

	int getFetchedCount() throws Exception;

	boolean isLastPage() throws Exception;
}
