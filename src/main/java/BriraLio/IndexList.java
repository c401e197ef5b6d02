package BriraLio;

/**
 * A listing of index columns, filtered by SchemaName or TableName.
 */
public class IndexList extends MetadataList<IndexInfo> {

	@Override
	protected String valueOf(IndexInfo index, String column) {
		return StringUtil.textEquals(column, "SchemaName") ? index.getSchema() : index.getTableName();
	}
}
