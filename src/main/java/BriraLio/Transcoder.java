package BriraLio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Converts a part body between its transfer encoding and its data: each method reads input to
 * its end and writes the result to output. Quoted-printable (RFC 2045 6.7) and uuencode both
 * ways, BinHex 4.0 (RFC 1741) for decoding only.
 */
class Transcoder
{
    private static final String BINHEX_CHARS = "!\"#$%&'()*+,-012345689@ABCDEFGHIJKLMNPQRSTUVXYZ[`abcdefhijklmpqr";

    InputStream input = null;
    OutputStream output = null;

    /**
     * The owner and lock are not used.
     */
    Transcoder(Object owner, Object lock)
    {
    }

    /**
     * CRLF stays a line break. '=', bytes outside printable ASCII, and a space or tab before a
     * line break or the end become =XX; soft breaks ("=" CRLF) keep lines within 76 characters.
     */
    void encodeQuotedPrintable() throws IOException
    {
        byte[] data = input.readAllBytes();
        StringBuilder out = new StringBuilder();
        int lineLength = 0;

        for (int i = 0; i < data.length; i++)
        {
            int b = data[i] & 0xff;
            if (isLineBreak(data, i))
            {
                out.append("\r\n");
                lineLength = 0;
                i++;
                continue;
            }

            boolean plain = (b >= 33 && b <= 126 && b != '=')
                            || ((b == ' ' || b == '\t') && i + 1 < data.length && !isLineBreak(data, i + 1));
            String piece = plain ? String.valueOf((char) b) : String.format("=%02X", b);
            if (lineLength + piece.length() > 75)
            {
                out.append("=\r\n");
                lineLength = 0;
            }
            out.append(piece);
            lineLength += piece.length();
        }
        output.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * "=XX" becomes its byte and "=" at a line end (a soft break) goes away with the line break;
     * the end of the data counts as a line end, since the CRLF before the next boundary belongs
     * to the boundary. Spaces and tabs at a line end were added in transport and are deleted
     * (RFC 2045 6.7 rule 3). Any other "=" fails, or with ignoreInvalid is kept as it is.
     */
    void decodeQuotedPrintable(boolean ignoreInvalid) throws IOException
    {
        byte[] data = input.readAllBytes();

        for (int i = 0; i < data.length; i++)
        {
            int blanksEnd = skipBlanks(data, (data[i] == '=') ? i + 1 : i);
            boolean lineEnds = blanksEnd == data.length || data[blanksEnd] == '\n' || isLineBreak(data, blanksEnd);
            if (data[i] == '=' && lineEnds)
                i = (blanksEnd < data.length && data[blanksEnd] == '\r') ? blanksEnd + 1 : blanksEnd;
            else if (data[i] != '=' && blanksEnd > i)
            {
                if (! lineEnds)
                    output.write(data, i, blanksEnd - i);
                i = blanksEnd - 1;
            }
            else if (data[i] != '=')
                output.write(data[i]);
            else if (i + 2 < data.length && Character.digit(data[i + 1], 16) >= 0 && Character.digit(data[i + 2], 16) >= 0)
            {
                output.write(Character.digit(data[i + 1], 16) * 16 + Character.digit(data[i + 2], 16));
                i += 2;
            }
            else if (ignoreInvalid)
                output.write('=');
            else
                throw new IOException("Invalid quoted-printable data.");
        }
    }

    private static int skipBlanks(byte[] data, int i)
    {
        while (i < data.length && (data[i] == ' ' || data[i] == '\t'))
            i++;
        return i;
    }

    private static boolean isLineBreak(byte[] data, int i)
    {
        return i + 1 < data.length && data[i] == '\r' && data[i + 1] == '\n';
    }

    /**
     * A "begin" line, lines of up to 45 bytes (a length character, then four characters for
     * each three bytes), then the "`" and "end" lines. A grave accent stands for zero, so no line
     * ends in a space that a mailer could strip.
     */
    void encodeUuencode() throws IOException
    {
        byte[] data = input.readAllBytes();
        StringBuilder out = new StringBuilder("begin 644 data\r\n");

        for (int start = 0; start < data.length; start += 45)
        {
            int end = Math.min(start + 45, data.length);
            out.append(uuChar(end - start));
            for (int i = start; i < end; i += 3)
            {
                int group = (byteAt(data, i, end) << 16) | (byteAt(data, i + 1, end) << 8) | byteAt(data, i + 2, end);
                for (int shift = 18; shift >= 0; shift -= 6)
                    out.append(uuChar((group >> shift) & 63));
            }
            out.append("\r\n");
        }
        // No line break after "end": the message writer puts one before the next boundary.
        out.append("`\r\nend");
        output.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static char uuChar(int sixBits)
    {
        return (sixBits == 0) ? '`' : (char) (32 + sixBits);
    }

    private static int byteAt(byte[] data, int i, int end)
    {
        return (i < end) ? data[i] & 0xff : 0;
    }

    /**
     * Decodes the lines after the "begin" line (from the start when there is none) up to "end".
     * Each line's first character gives its byte count; characters missing at a line end (a
     * stripped space) count as zero.
     */
    void decodeUuencode() throws IOException
    {
        String[] lines = new String(input.readAllBytes(), StandardCharsets.ISO_8859_1).split("\r?\n");
        int first = 0;
        for (int i = 0; i < lines.length && first == 0; i++)
        {
            if (lines[i].startsWith("begin "))
                first = i + 1;
        }

        for (int i = first; i < lines.length && ! lines[i].trim().equals("end"); i++)
        {
            String line = lines[i];
            int count = line.isEmpty() ? 0 : (line.charAt(0) - 32) & 63;
            for (int j = 1, written = 0; written < count; j += 4)
            {
                int group = 0;
                for (int k = j; k < j + 4; k++)
                    group = (group << 6) | (((k < line.length()) ? line.charAt(k) - 32 : 0) & 63);
                for (int shift = 16; shift >= 0 && written < count; shift -= 8, written++)
                    output.write(group >> shift);
            }
        }
    }

    /**
     * Passes over the text before the colon that opens the BinHex data, such as the
     * "(This file must be converted with BinHex 4.0)" line.
     */
    void startBinHex() throws IOException
    {
        int c;
        while ( (c = input.read()) != -1 && c != ':' )
        {
        }
    }

    /**
     * Decodes BinHex up to the closing colon and writes the data fork. Each character carries
     * six bits (line breaks are passed over); in the bytes, 0x90 n repeats the previous byte to n
     * in all and 0x90 0 is a literal 0x90. A header precedes the data fork: name length, name,
     * version, type, creator, flags, data fork length, resource fork length, CRC. The CRCs are
     * not checked.
     */
    void decodeBinHex() throws IOException
    {
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        int c, bits = 0, bitCount = 0;
        while ( (c = input.read()) != -1 && c != ':' )
        {
            int value = BINHEX_CHARS.indexOf(c);
            if (value < 0)
                continue;
            bits = (bits << 6) | value;
            bitCount += 6;
            if (bitCount >= 8)
            {
                bitCount -= 8;
                packed.write(bits >> bitCount);
                bits &= (1 << bitCount) - 1;
            }
        }

        byte[] runs = packed.toByteArray();
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        int last = 0;
        for (int i = 0; i < runs.length; i++)
        {
            int b = runs[i] & 0xff;
            if (b == 0x90 && i + 1 < runs.length)
            {
                int count = runs[++i] & 0xff;
                if (count == 0)
                    plain.write(last = 0x90);
                for (int k = 1; k < count; k++)
                    plain.write(last);
            }
            else
                plain.write(last = b);
        }

        byte[] data = plain.toByteArray();
        int lengthAt = 1 + (data[0] & 0xff) + 1 + 4 + 4 + 2;
        output.write(data, lengthAt + 10, ByteBuffer.wrap(data, lengthAt, 4).getInt());
    }
}
