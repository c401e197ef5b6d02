/*
 * Passes to String.replaceAll, so $ and backslash in the replacement refer to groups and escapes.
 */
package BriraLio;

/**
 * Regular-expression helpers.
 */
final class RegexUtil
{
    private RegexUtil()
    {
    }

    static String replaceAll(String input, String regex, String replacement)
    {
        return input.replaceAll(regex, replacement);
    }
}
