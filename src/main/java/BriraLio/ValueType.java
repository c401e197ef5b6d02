package BriraLio;

import java.sql.Types;

/**
 * The kind of a literal value, with the java.sql.Types code it reports.
 */
public enum ValueType
{
	NULL(Types.NULL),
	STRING(Types.VARCHAR),
	NUMBER(Types.NUMERIC),
	BOOLEAN(Types.BOOLEAN);

	final int sqlType;

	ValueType(int sqlType)
	{
		this.sqlType = sqlType;
	}
}
