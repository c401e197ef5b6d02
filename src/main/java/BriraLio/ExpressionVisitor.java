package BriraLio;

/**
 * Receives the parts of a statement that are handed to it.
 */
interface ExpressionVisitor
{
	void visitTable(KeyReference table) throws Exception;
}
