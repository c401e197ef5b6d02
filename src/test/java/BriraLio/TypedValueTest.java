/*
 * Checks how TypedValue turns its value into text: strings as they are, null as null, dates with a
 * default date-time pattern, byte arrays and streams as lowercase hex, and numbers as their
 * decimal text. A FormattableValue gets the first pattern set through setFormats, or the default
 * pattern when none is set. A date pattern follows the locale passed to formatValue, not the JVM
 * default.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class TypedValueTest {
    private static final Date JAN_31 = new GregorianCalendar(2000, 0, 31, 13, 5, 0).getTime();
    private static final byte[] BYTES = { 0x00, (byte)0xAF, 0x10 };

    @Test
    void formatsEachKindOfValue() {
        assertEquals("text", new TypedValue("p", "text").formatDefault());
        assertNull(new TypedValue("p", null).formatDefault());
        assertEquals("2000-01-31 13:05:00", new TypedValue("p", JAN_31).formatDefault());
        assertEquals("00af10", new TypedValue("p", BYTES).formatDefault());
        // A stream longer than one 1024-byte read is read to its end.
        byte[] data = new byte[1500];
        data[1499] = (byte)0xFF;
        String hex = new TypedValue("p", new ByteArrayInputStream(data)).formatDefault();
        // The 1500 bytes give 3000 hex digits, two per byte, and the final 0xFF byte makes the
        // text end in 00ff.
        assertEquals(3000, hex.length());
        assertTrue(hex.endsWith("00ff"));
        assertEquals("42", new TypedValue("p", 42).formatDefault());

        TypedValue custom = new TypedValue("p", (FormattableValue) pattern -> "<" + pattern + ">");
        assertEquals("<yyyy-MM-dd HH:mm:ss>", custom.formatDefault());
        // Only the first pattern reaches the value, as the <dd/MM> result shows.
        custom.setFormats(new String[] { "dd/MM", "ignored" });
        assertEquals("<dd/MM>", custom.formatDefault());
    }

    @Test
    void datePatternUsesTheGivenLocale() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMAN);
        try {
            TypedValue value = new TypedValue("p", JAN_31);
            value.setFormats(new String[] { "MMMM yyyy" });
            // formatDefault gives the English month name even though the JVM default is German, so
            // it does not follow Locale.getDefault; formatValue uses the locale it is given.
            assertEquals("January 2000", value.formatDefault());
            assertEquals("janvier 2000", value.formatValue(Locale.FRENCH));
        }
        finally {
            // Restores the JVM default so that later tests see the locale they started with.
            Locale.setDefault(saved);
        }
    }
}
