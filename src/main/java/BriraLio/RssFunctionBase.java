package BriraLio;

/**
 * Base of the script functions; each one describes itself with an rsb:info document.
 */
public abstract class RssFunctionBase {
	public abstract String getFunctionInfo();
}
