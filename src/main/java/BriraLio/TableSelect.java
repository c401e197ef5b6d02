package BriraLio;

/**
 * A SELECT from one named table, as ParsedQuery.parse reads it.
 */
public class TableSelect extends SelectStatement
{
}
