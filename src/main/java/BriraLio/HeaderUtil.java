package BriraLio;

import java.util.Vector;

/**
 * Parses and searches header blocks held as a Vector of MimeHeader.
 */
final class HeaderUtil
{
    private HeaderUtil()
    {
    }

    /**
     * Adds a MimeHeader for each "Name: value" field of the block. A line that starts with a
     * space or tab continues the previous field (RFC 5322 folding); lines without a colon are
     * passed over.
     */
    static void parseHeaders(Vector headers, String text)
    {
        MimeHeader last = null;

        for (String line : text.split("\r?\n"))
        {
            int colon = line.indexOf(':');
            if ( last != null && (line.startsWith(" ") || line.startsWith("\t")) )
                last.setValue( last.getValue() + line );
            else if ( colon > 0 )
            {
                last = new MimeHeader( line.substring(0, colon).trim(), line.substring(colon + 1).trim() );
                headers.add( last );
            }
        }
    }

    static boolean containsHeader(Vector headers, String name)
    {
        for (int i = 0; i < headers.size(); i++)
        {
            if ( ((MimeHeader) headers.elementAt(i)).isNamed(name) )
                return true;
        }
        return false;
    }
}
