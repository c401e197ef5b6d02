package BriraLio;

/**
 * A listing of procedure parameters, filtered by SchemaName, ProcedureName or ColumnName.
 */
public class ParameterList extends MetadataList<ParameterInfo> {

	@Override
	protected String valueOf(ParameterInfo parameter, String column) {
		if (StringUtil.textEquals(column, "SchemaName")) {
			return parameter.getSchema();
		}
		return StringUtil.textEquals(column, "ProcedureName") ? parameter.getProcedureName() : parameter.getColumnName();
	}
}
