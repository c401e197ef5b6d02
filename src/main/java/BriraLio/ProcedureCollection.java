package BriraLio;

/**
 * A listing of procedures, filtered by SchemaName, ProcedureName or ProcedureType.
 */
public class ProcedureCollection extends MetadataList<ProcedureInfo> {

	@Override
	protected String valueOf(ProcedureInfo procedure, String column) {
		if (StringUtil.textEquals(column, "SchemaName")) {
			return procedure.getSchema();
		}
		return StringUtil.textEquals(column, "ProcedureType") ? procedure.getType() : procedure.getName();
	}
}
