package BriraLio;

/**
 * How a reader's command is run; None runs nothing.
 */
public enum ExecutionMode {
	None
}
