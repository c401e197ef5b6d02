/*
 * Checks CsvField's backslash unescaping and its comma-driven quoting, using values set directly
 * on the field.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CsvFieldTest {
    private static CsvField field(String value) {
        CsvField field = new CsvField();
        field.value = value;
        return field;
    }

    @Test
    void unescapeRemovesBackslashEscapes() {
        assertEquals("a\"bc", field("a\\\"b\"c").unescape());
        // A backslash is dropped and the char after it kept, so "\\n" gives a newline and "\\z"
        // gives 'z'; a trailing backslash is dropped.
        assertEquals("x\\y\nnz", field("x\\\\y\\nn\\z").unescape());
        assertEquals("end", field("end\\").unescape());
        assertNull(field("").unescape());
        assertNull(field(null).unescape());
    }

    @Test
    void quoteEnclosesOnlyTextWithAComma() {
        assertEquals("\"a,\\\"b\\\"\"", field("a,\"b\"").quote());
        // Without a comma the text is returned unchanged, and its quotes are not escaped.
        assertEquals("a\"b", field("a\"b").quote());
        assertEquals("", field(null).quote());
    }
}
