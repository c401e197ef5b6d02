package BriraLio;

/**
 * Names a row's data. Nothing reads the name back, so only the data is kept.
 */
public class ResultHeader {

	final RowData data;

	public ResultHeader(String name, RowData data) {
		this.data = data;
	}
}
