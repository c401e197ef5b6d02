package BriraLio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A connection to Asana, opened with a connection string such as
 * "OAuthAccessToken=...;IncludeCustomFields=true". Its tables, views and procedures are the
 * SchemaRegistry documents, in one catalog Acme with one schema Asana; its sys_ tables describe
 * them.
 */
public class AsanaConnection extends ProviderConnection {

	static final String CATALOG = "Acme";
	static final String SCHEMA = "Asana";

	/**
	 * The views by the internal documents they show.
	 */
	private static final Map<String, String> VIEWS = Map.of("TASKSINTERNAL.RSD", "Tasks", "SUBTASKSINTERNAL.RSD", "Subtasks");

	/**
	 * None: over the REST rows the query engine runs inner joins and FROM sub-queries, which no
	 * feature name covers, and leaves grouping and aggregates to providers that run SQL.
	 */
	private static final Set<String> FEATURES = Set.of();

	private final ProviderSettings settings = new ProviderSettings(new DefaultSettings());

	/**
	 * A table or view by name, type and the document that describes it.
	 */
	private record Table(String name, String type, SchemaDocument document) {
	}

	/**
	 * Property names ignore case and defaults apply; an unknown name or a value the property does
	 * not allow is refused with the name in the message. A "jdbc:asana:" prefix is allowed.
	 */
	public AsanaConnection(String connectionString) throws MetadataException {
		super(AsanaConnectionProperties.instance.parse(connectionString));
		setProviderLink(new AsanaProviderLink(this));
	}

	@Override
	public ProviderSettings getProviderSettings() {
		return settings;
	}

	@Override
	public Catalog[] getCatalogs() {
		return new Catalog[] { new Catalog(CATALOG, null) };
	}

	@Override
	public SchemaInfo[] getSchemas(String catalog) {
		return matches(CATALOG, catalog) ? new SchemaInfo[] { new SchemaInfo(CATALOG, SCHEMA, null) } : new SchemaInfo[0];
	}

	@Override
	public String getDefaultCatalog() {
		return CATALOG;
	}

	@Override
	public String getDefaultSchema() {
		return SCHEMA;
	}

	@Override
	public boolean supports(String feature) {
		return FEATURES.contains(feature);
	}

	/**
	 * Tables and views; SortTables sorts them by name.
	 */
	@Override
	public TableList getTableListBasic(String catalog, String schema, String table, String[] tableTypes, ListOptions options)
			throws MetadataException {
		TableList list = listTables(catalog, schema, table, tableTypes == null ? null : Arrays.asList(tableTypes));
		if (options.sortTables) {
			list.sort();
		}
		return list;
	}

	@Override
	public TableList getViews(String catalog, String schema, String table) throws MetadataException {
		return listTables(catalog, schema, table, List.of("VIEW"));
	}

	/**
	 * No table or view is hidden.
	 */
	@Override
	public TableList getTablesViews(String catalog, String schema, String table, boolean includeHidden) throws MetadataException {
		return listTables(catalog, schema, table, null);
	}

	/**
	 * Every column with its pseudo columns, keys included; the documents have no calculated
	 * columns, so the options change nothing.
	 */
	@Override
	public ColumnInfo[] getColumns(String catalog, String schema, String table, ColumnOptions options) throws MetadataException {
		List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
		for (Table found : tables(catalog, schema, table)) {
			columns.addAll(found.document().getColumns(found.name()));
		}
		return columns.toArray(new ColumnInfo[0]);
	}

	@Override
	public ColumnSet getPrimaryKeyColumns(String catalog, String schema, String table) throws MetadataException {
		ColumnSet keys = new ColumnSet();
		for (ColumnInfo column : getColumns(catalog, schema, table, null)) {
			if (column.isKey()) {
				keys.addColumn(column);
			}
		}
		return keys;
	}

	/**
	 * Each table's primary key is its one index.
	 */
	@Override
	public IndexList getIndexes(String catalog, String schema, String table) throws MetadataException {
		IndexList indexes = new IndexList();
		for (ColumnInfo key : getPrimaryKeyColumns(catalog, schema, table).getColumns()) {
			indexes.add(new IndexInfo(key));
		}
		return indexes;
	}

	/**
	 * A column's references attribute, e.g. "Tasks.Id", names the column it references.
	 */
	@Override
	public ForeignKeyInfo[] getForeignKeys(String catalog, String schema, String table, int kind) throws MetadataException {
		List<ForeignKeyInfo> keys = new ArrayList<ForeignKeyInfo>();
		for (ColumnInfo column : getColumns(catalog, schema, kind == 1 ? table : null, null)) {
			String references = column.getProperty("references");
			if (!StringUtil.isEmpty(references)) {
				String referencedTable = references.substring(0, references.lastIndexOf('.'));
				if (kind == 1 || matches(referencedTable, table)) {
					keys.add(new ForeignKeyInfo(column, referencedTable, references.substring(references.lastIndexOf('.') + 1)));
				}
			}
		}
		return keys.toArray(new ForeignKeyInfo[0]);
	}

	@Override
	public ProcedureCollection getProcedures(String catalog, String schema, String procedure, boolean includeHidden)
			throws MetadataException {
		ProcedureCollection procedures = new ProcedureCollection();
		for (SchemaDocument document : procedureDocuments(catalog, schema, procedure, includeHidden)) {
			procedures.add(new ProcedureInfo(CATALOG, SCHEMA, document.getTitle(), document.getDescription(), "PROCEDURE"));
		}
		return procedures;
	}

	@Override
	public ParameterList getProcedureParameters(String catalog, String schema, String procedure) throws MetadataException {
		ParameterList parameters = new ParameterList();
		for (SchemaDocument document : procedureDocuments(catalog, schema, procedure, false)) {
			for (ParameterInfo parameter : document.getParameters()) {
				parameters.add(parameter);
			}
		}
		return parameters;
	}

	/**
	 * The listed tables and views of those types, null for any; every table is read-only.
	 */
	private TableList listTables(String catalog, String schema, String table, List<String> types) throws MetadataException {
		TableList list = new TableList();
		for (Table found : tables(catalog, schema, table)) {
			if (types == null || types.stream().anyMatch(type -> StringUtil.textEquals(type, found.type()))) {
				list.add(new TableInfo(CATALOG, SCHEMA, found.name(), found.type(), found.document().getDescription(),
						Map.of("IsUpdateable", "false")));
			}
		}
		return list;
	}

	/**
	 * The public .RSD documents are the tables, by title, and the internal task documents the
	 * views. The Tables and Views properties, comma lists, keep only the tables or views they name.
	 */
	private List<Table> tables(String catalog, String schema, String table) throws MetadataException {
		List<Table> found = new ArrayList<Table>();
		for (SchemaDocument document : SchemaDocument.all()) {
			String view = VIEWS.get(document.getFileName());
			if (view == null && (!document.isListed() || document.isProcedure())) {
				continue;
			}
			Table candidate = view != null ? new Table(view, "VIEW", document) : new Table(document.getTitle(), "TABLE", document);
			String restriction = getProperty(view != null ? "Views" : "Tables");
			if (matches(CATALOG, catalog) && matches(SCHEMA, schema) && matches(candidate.name(), table)
					&& (StringUtil.isEmpty(restriction) || ColumnFactory.containsName(Arrays.asList(StringUtil.split(restriction, ",", true)), candidate.name()))) {
				found.add(candidate);
			}
		}
		return found;
	}

	/**
	 * Procedures marked hidden are left out unless asked for.
	 */
	private List<SchemaDocument> procedureDocuments(String catalog, String schema, String procedure, boolean includeHidden)
			throws MetadataException {
		List<SchemaDocument> found = new ArrayList<SchemaDocument>();
		for (SchemaDocument document : SchemaDocument.all()) {
			if (document.isProcedure() && (includeHidden || !document.isHidden()) && matches(CATALOG, catalog)
					&& matches(SCHEMA, schema) && matches(document.getTitle(), procedure)) {
				found.add(document);
			}
		}
		return found;
	}

	/**
	 * A null filter matches any name; names ignore case.
	 */
	private static boolean matches(String name, String filter) {
		return filter == null || StringUtil.textEquals(name, filter);
	}
}
