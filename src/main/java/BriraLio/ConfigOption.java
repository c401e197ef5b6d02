package BriraLio;

/**
 * The options Config holds: the sys_ table customizations, the SQL capabilities reported in
 * sys_sqlinfo and how tables are listed.
 */
public enum ConfigOption {
	ExpandCatalogSchemas,
	SortTables,
	CustomizedTableTypeExtension,
	IdentifierOpenQuote,
	IdentifierCloseQuote,
	StringFunctions,
	NumericFunctions,
	TimeDateFunctions,
	ReplicationSkipTables,
	ReplicationTimeCheckColumns,
	IdentifierPattern,
	SupportTransaction,
	Dialect,
	KeyProperties,
	SupportsMultipleSchemas,
	SupportsMultipleCatalogs,
	PreferredCacheOptions,
	EnableEFAdvancedQuery,
	/**
	 * Entries such as "Owner = OwnerId" add a column Owner filled from the property OwnerId; the
	 * next four likewise.
	 */
	CustomizedSysCatalogs,
	CustomizedSysTables,
	CustomizedSysViews,
	CustomizedSysTableColumns,
	CustomizedSysViewColumns
}
