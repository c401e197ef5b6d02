package BriraLio;

/**
 * A value that renders itself with a format pattern, as TypedValue does for dates.
 */
public interface FormattableValue {
    String format(String pattern);
}
