/*
 * Groups four SQL buffers for a query's columns, tables, conditions and orderings.
 */
package BriraLio;

class ClauseBuffers {
	public SqlBuffer columns = new SqlBuffer();
	public SqlBuffer tables = new SqlBuffer();
	public SqlBuffer conditions = new SqlBuffer();
	public SqlBuffer orderings = new SqlBuffer();
}
