/*
 * Describes a table alteration that adds a foreign key, linking local columns to columns of a
 * referenced table. It gives the base class the ADD_FOREIGN_KEY type, an empty item list and three
 * false flags, and its own three parts are final fields with getters only.
 */
package BriraLio;

//************************************************************
// ForeignKeyAddition Definition
//************************************************************

public class ForeignKeyAddition
extends TableAlteration {
private final KeyReference referencedTable;
private final ItemList<ColumnAlias> localColumns;
private final ItemList<ColumnAlias> referencedColumns;

public ForeignKeyAddition(ItemList<ColumnAlias> localColumns, KeyReference referencedTable, ItemList<ColumnAlias> referencedColumns) {
	super(AlterationType.ADD_FOREIGN_KEY, new ItemList<AlterationItem>(), false, false, false);
	this.localColumns = localColumns;
	this.referencedTable = referencedTable;
	this.referencedColumns = referencedColumns;
}

public ItemList<ColumnAlias> getLocalColumns() {
	return localColumns;
}

public KeyReference getReferencedTable() {
	return referencedTable;
}

public ItemList<ColumnAlias> getReferencedColumns() {
	return referencedColumns;
}
}
