package BriraLio;

/**
 * A SELECT kind that PushedQueryCursor hands on as a sub-query like a TableSelect. The parser
 * makes none.
 */
public class InlineSelect extends SelectStatement
{
}
