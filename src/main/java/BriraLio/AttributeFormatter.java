package BriraLio;

/**
 * A formatter applied to an attribute value, as in [rss:attr | name(args)].
 */
public interface AttributeFormatter {
	String evaluate(String value, String[] args);
}
