package BriraLio;

/**
 * The kind of an ALTER TABLE action.
 */
public enum AlterationType
{
	ADD_FOREIGN_KEY
}
