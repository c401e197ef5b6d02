package BriraLio;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the rows of one REST answer, and keeps the answer's document for values outside them,
 * such as the next page's address.
 */
public class RowCollector {

	final List<Row> rows = new ArrayList<Row>();
	JsonWrapper document;

	/**
	 * Moves the document to the path; false where the answer has nothing there.
	 */
	boolean moveTo(String path) {
		try {
			document.setPath(path);
			return document.getTypeCode() != JsonWrapper.TYPE_NULL;
		}
		catch (WrappedException e) {
			return false;
		}
	}

	/**
	 * The value at a path of the answer, or null where it has none.
	 */
	String valueAt(String path) {
		return moveTo(path) ? document.getValue() : null;
	}
}
