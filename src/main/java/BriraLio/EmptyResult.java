package BriraLio;

/**
 * A reader with no rows. Nothing reads the execution mode back, so it is not kept.
 */
public class EmptyResult implements ResultReader {

	public EmptyResult(ExecutionMode mode) {
	}
}
