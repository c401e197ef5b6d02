package BriraLio;

/**
 * Replaces nodes of an expression tree. The parent is null at the root.
 */
interface RewriteRule {

	boolean canRewrite(ResultParameter clause, ResultParameter parent);

	ResultParameter rewrite(ResultParameter clause, ResultParameter parent);
}
