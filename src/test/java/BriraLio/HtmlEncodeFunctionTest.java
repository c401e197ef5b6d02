/*
 * Checks HtmlEncodeFunction.evaluate: entity encoding of <, >, &, double quotes and apostrophes,
 * plus an optional first argument that turns spaces into &nbsp;.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HtmlEncodeFunctionTest {
    private final AttributeFormatter htmlencode = new HtmlEncodeFunction();

    @Test
    void encodesSpecialCharacters() {
        assertEquals("&lt;a href=&quot;x&quot;&gt;Tom &amp; Jerry&#39;s&lt;/a&gt;",
                htmlencode.evaluate("<a href=\"x\">Tom & Jerry's</a>", null));
    }

    @Test
    void escapesSpacesOnlyWhenTheFirstArgumentIsTrue() {
        assertEquals("a&nbsp;b", htmlencode.evaluate("a b", new String[] { "TRUE" }));
        // Only "true", in any case, turns on the space escaping; "yes" and an empty argument array
        // do not.
        assertEquals("a b", htmlencode.evaluate("a b", new String[] { "yes" }));
        assertEquals("a b", htmlencode.evaluate("a b", new String[0]));
        // Null and empty input both give an empty string.
        assertEquals("", htmlencode.evaluate(null, new String[] { "true" }));
        assertEquals("", htmlencode.evaluate("", null));
    }
}
