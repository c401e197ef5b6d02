package BriraLio;

/**
 * One type a database offers, as JDBC's getTypeInfo describes it.
 */
public class TypeInfo {

	public String typeName;
	public int dataType;
	public int precision;
	public String localTypeName;
	public String createParams;
	public String jdbcTypeName;
	public boolean nullable;
	public boolean searchable;
	public String literalPrefix;
	public String literalSuffix;
}
