package BriraLio;

/**
 * A reader of the result a command gives. Nothing reads the command back, so it is not kept.
 */
public class ResultSetReader implements ResultReader {

	public ResultSetReader(Command command) {
	}
}
