package BriraLio;

/**
 * One action of an ALTER TABLE. Nothing reads an alteration: the type and items are kept, and
 * the three flags, whose meaning no caller shows (ForeignKeyAddition passes all false), are not.
 */
public class TableAlteration
{
	protected final AlterationType type;
	protected final ItemList<AlterationItem> items;

	public TableAlteration(AlterationType type, ItemList<AlterationItem> items, boolean first, boolean second, boolean third)
	{
		this.type = type;
		this.items = items;
	}
}
