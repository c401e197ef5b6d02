package BriraLio;

/**
 * What a column listing includes.
 */
public class ColumnOptions {

	/**
	 * Every column, not only those a default listing shows.
	 */
	public boolean expandAll;
	public boolean hideCalculated;
	public boolean includeKeys;
	/**
	 * Adds the column that reports the API call behind each row.
	 */
	public boolean showApiCall;
}
