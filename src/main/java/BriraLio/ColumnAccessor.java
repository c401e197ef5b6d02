package BriraLio;

/**
 * Reads the flags of a set's columns by position.
 */
public interface ColumnAccessor {

	boolean isKeyAt(int index);
}
