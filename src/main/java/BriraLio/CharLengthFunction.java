/*
 * Evaluates CHAR_LENGTH with one argument: a String yields its character count, and any other
 * value goes to ArgumentEvaluator.
 */
package BriraLio;

import java.sql.Types;

public class CharLengthFunction extends SqlFunction {
	public CharLengthFunction() {
		super("CHAR_LENGTH", Types.DOUBLE, 1, 1);
	}
	
	@Override
	public Object evaluate(Object[] args)
	throws Exception {
		// Arguments are checked before args[0] is read.
		this.validateArguments(args);

		if (args[0] instanceof String)
			return ((String)args[0]).length();
		return new ArgumentEvaluator().evaluate(args);
	}
}
