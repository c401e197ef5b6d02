package BriraLio;

/**
 * The SQL a JDBC provider writes: "?" parameters, double-quoted names, and table names qualified
 * with the catalog and the schema only when the provider's database knows them.
 */
public class JdbcDialect implements SqlDialect {

	private final boolean qualifyCatalog;
	private final boolean qualifySchema;

	/**
	 * The owner is taken for the callers' layout; the dialect needs nothing from it.
	 */
	public JdbcDialect(JdbcDataProvider owner, boolean qualifyCatalog, boolean qualifySchema) {
		this.qualifyCatalog = qualifyCatalog;
		this.qualifySchema = qualifySchema;
	}

	@Override
	public String getParameterFormat() {
		return "?";
	}

	/**
	 * The quoted table name, led by the quoted catalog and schema where those are qualified and
	 * set.
	 */
	String qualify(KeyReference table) {
		StringBuilder name = new StringBuilder();
		if (qualifyCatalog && !StringUtil.isEmpty(table.getCatalog())) {
			name.append(quoteIdentifier(table.getCatalog())).append('.');
		}
		if (qualifySchema && !StringUtil.isEmpty(table.getSchema())) {
			name.append(quoteIdentifier(table.getSchema())).append('.');
		}
		return name.append(quoteIdentifier(table.getTable())).toString();
	}
}
