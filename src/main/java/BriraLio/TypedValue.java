/*
 * Holds a named value with an SQL type code and a scale, and renders that value as text.
 * formatValue passes strings through unchanged and sends other non-null values to formatObject. It
 * uses the first configured format or a default date pattern. formatObject then chooses a
 * FormattableValue's own formatting, date formatting, lowercase hex for byte arrays and streams,
 * or toString.
 */
package BriraLio;

import java.io.InputStream;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TypedValue {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;

    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private String name;
    private int sqlType;
    private int scale;
    private Object value;
    private String[] formats = null;

    /**
     * This constructor sets the type to VARCHAR and the scale to 0.
     */
    public TypedValue(String name, Object value) {
        this(name, Types.VARCHAR, 0, value);
    }

    public TypedValue(String name, int sqlType, Object value) {
        this(name, sqlType, 0, value);
    }

    public TypedValue(String name, int sqlType, int scale, Object value) {
        this.name = name;
        this.sqlType = sqlType;
        this.scale = scale;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * Returns the SQL type code in sqlType, the same field that setSize replaces.
     */
    public int getSize() {
        return this.sqlType;
    }

    public void setSize(int value) {
        this.sqlType = value;
    }

    public int getScale() {
        return this.scale;
    }

    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setScale(int value) {
        this.scale = value;
    }

    public void setFormats(String[] value) {
        this.formats = value;
    }

    /**
     * Uses the US locale, which only affects date patterns that print locale-dependent text such
     * as month names.
     */
    public String formatDefault() {
        return this.formatValue(Locale.US);
    }

    public String formatValue(Locale locale) {
        String result;

        // A null value gives null here, while formatObject on its own would give an empty string.
        if (this.value == null) {
            result = null;
        }
        else if (this.value instanceof String) {
            result = (String)this.value;
        }
        else {
            // Only the first format entry is used, and it goes to FormattableValue, date and other
            // values alike.
            String format = (this.formats != null && this.formats.length > 0) ? this.formats[0]
                : TypedValue.DEFAULT_DATE_FORMAT;
            result = formatObject(this.value, locale, format);
        }

        return result;
    }

    /**
     * The copy shares the same value object and leaves formats unset.
     */
    public Object clone() {
        return new TypedValue(this.name, this.sqlType, this.scale, this.value);
    }

    private static String formatObject(Object val, Locale locale, String format) {
        if (val == null)
            return "";
        else if (val instanceof FormattableValue)
            return ((FormattableValue)val).format(format);
        else if (val instanceof Date || val instanceof Timestamp)
            return new SimpleDateFormat(format, locale).format(val);
        else {
            // If reading the stream throws, control falls through to toString instead of giving a
            // partial hex string.
            if (val instanceof InputStream) {
                try {
                    return toHexStream((InputStream)val);
                }
                catch (Exception e) {
                    /* handles below */
                }
            }
            if (val instanceof byte[]) {
                return toHex((byte[])val);
            }

            return val.toString();
        }
    }

    private static String toHexStream(InputStream val) throws Exception {
        StringBuilder returnValue = new StringBuilder();
        byte[] buf = new byte[1024];
        int count = 0;
        // Reads until read returns 0 or -1 and leaves the stream open.
        while ((count = val.read(buf, 0, buf.length)) > 0) {
            for (int i = 0; i < count; i++) {
                // Masking stops the byte from being sign-extended: byte 0xAF (-81) gives digit 10,
                // which is 'a', then 0x0F, which is 'f', so the output is "af".
                returnValue.append(HEX_DIGITS[(buf[i] & 0xf0) >> 4]);
                returnValue.append(HEX_DIGITS[buf[i] & 0x0f]);
            }
        }
        return returnValue.toString();
    }

    private static String toHex(byte[] val) {
        if (val == null) {
            return "";
        }
        StringBuilder returnValue = new StringBuilder();
        for (int i = 0; i < val.length; i++) {
            returnValue.append(HEX_DIGITS[(val[i] & 0xf0) >> 4]);
            returnValue.append(HEX_DIGITS[val[i] & 0x0f]);
        }
        return returnValue.toString();
    }
}
