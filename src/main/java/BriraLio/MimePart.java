package BriraLio;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One part of a MIME message: its header fields and its data.
 * <p>
 * The named fields (content type, charset, boundary, transfer encoding, disposition, name, file
 * name, content ID, location, description) live in the header Vector itself, so what is set here
 * is what the message writes, and what a parse fills in is what the getters return. The data comes
 * from, in order, the input stream, the file at filePath, or body.
 */
public class MimePart
{
    byte[] body = PropertyHolder.EMPTY;
    /**
     * Where a parsed part's body lies in the message source.
     */
    long startOffset = 0;
    long bodyLength = 0;
    /**
     * The charset named in the parsed Content-Type, which AlternateCharsetNames may replace.
     */
    String effectiveCharset = "";

    private Vector headers = new Vector();
    private MimeMessage owner = null;
    /**
     * False while a parsed body is still in the owner's source; getBytes loads it then.
     */
    private boolean loaded = true;
    private String filePath = "";
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private int length = 0;
    private int status = 0;
    private String tag = "";
    private String id = "";

    public MimePart()
    {
    }

    /**
     * The text is encoded with the platform default charset.
     */
    public MimePart(String text)
    {
        body = text.getBytes();
    }

    public MimePart(byte[] data)
    {
        setBytes(data);
    }

    public MimePart(InputStream stream)
    {
        inputStream = stream;
    }

    public MimePart(InputStream stream, String name)
    {
        this(stream);
        setName(name);
    }

    /**
     * A part of owner's message. Unless loaded, its body stays in the message source until the
     * first getBytes or getSize.
     */
    MimePart(boolean loaded, MimeMessage owner)
    {
        this.loaded = loaded;
        this.owner = owner;
    }

    /**
     * The live header Vector: changes to it are changes to the part.
     */
    public Vector getHeaders()
    {
        return headers;
    }

    /**
     * Takes the parsed header fields as this part's own. The flags are not used.
     */
    public void setHeaders(Vector headers, boolean decoded, boolean isRoot)
    {
        this.headers = headers;
        effectiveCharset = getCharset();
    }

    public String getContentType()
    {
        return mainValue("Content-Type");
    }

    public void setContentType(String value)
    {
        setMainValue("Content-Type", value);
    }

    public String getCharset()
    {
        return param("Content-Type", "charset");
    }

    public void setCharset(String value)
    {
        setParam("Content-Type", "charset", value);
    }

    public String getBoundary()
    {
        return param("Content-Type", "boundary");
    }

    public void setBoundary(String value)
    {
        setParam("Content-Type", "boundary", value);
    }

    /**
     * The Content-Transfer-Encoding.
     */
    public String getEncoding()
    {
        return field("Content-Transfer-Encoding");
    }

    public void setEncoding(String value)
    {
        putField("Content-Transfer-Encoding", value);
    }

    public String getDisposition()
    {
        return mainValue("Content-Disposition");
    }

    public void setDisposition(String value)
    {
        setMainValue("Content-Disposition", value);
    }

    public String getName()
    {
        return param("Content-Disposition", "name");
    }

    public void setName(String value)
    {
        setParam("Content-Disposition", "name", value);
    }

    public String getFileName()
    {
        return param("Content-Disposition", "filename");
    }

    public void setFileName(String value)
    {
        setParam("Content-Disposition", "filename", value);
    }

    public String getContentId()
    {
        return field("Content-ID");
    }

    public void setContentId(String value)
    {
        putField("Content-ID", value);
    }

    public String getLocation()
    {
        return field("Content-Location");
    }

    public void setLocation(String value)
    {
        putField("Content-Location", value);
    }

    public void setDescription(String value)
    {
        putField("Content-Description", value);
    }

    /**
     * 1 is quoted-printable, 2 uuencode, 5 BinHex (named by its content type, RFC 1741); 0 is
     * anything else, which the message copies as it is.
     */
    public int getEncodingType()
    {
        String encoding = getEncoding().toLowerCase();
        if ( encoding.equals("quoted-printable") )
            return 1;
        if ( encoding.equals("x-uuencode") || encoding.equals("x-uue") || encoding.equals("uuencode") )
            return 2;
        if ( getContentType().equalsIgnoreCase("application/mac-binhex40") )
            return 5;
        return 0;
    }

    public byte[] getBytes()
    {
        if (! loaded)
        {
            owner.loadPartContent(this, false);
            loaded = true;
        }
        return body;
    }

    /**
     * Null is stored as an empty array.
     */
    public void setBytes(byte[] data)
    {
        body = (data != null) ? data : PropertyHolder.EMPTY;
        loaded = true;
    }

    /**
     * The size of the data: the length given for a stream, the file's length, or the body's.
     */
    public int getSize()
    {
        if (inputStream != null)
            return length;
        if (filePath.length() > 0)
            return (int) new File(filePath).length();
        return getBytes().length;
    }

    /**
     * The size of the data in the input stream, used for progress.
     */
    public void setLength(int length)
    {
        this.length = length;
    }

    /**
     * A file holding the part data; "" means none.
     */
    public String getFilePath()
    {
        return filePath;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public InputStream getInputStream()
    {
        return inputStream;
    }

    public void setInputStream(InputStream stream)
    {
        inputStream = stream;
    }

    public OutputStream getOutputStream()
    {
        return outputStream;
    }

    public void setOutputStream(OutputStream stream)
    {
        outputStream = stream;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    private String field(String name)
    {
        for (int i = 0; i < headers.size(); i++)
        {
            MimeHeader header = (MimeHeader) headers.elementAt(i);
            if ( header.isNamed(name) )
                return header.getValue();
        }
        return "";
    }

    /**
     * Replaces the field's value, adds the field if missing, or removes it for an empty value.
     */
    private void putField(String name, String value)
    {
        for (int i = 0; i < headers.size(); i++)
        {
            MimeHeader header = (MimeHeader) headers.elementAt(i);
            if ( header.isNamed(name) )
            {
                if (value.trim().length() == 0)
                    headers.removeElementAt(i);
                else
                    header.setValue(value);
                return;
            }
        }
        if (value.trim().length() > 0)
            headers.add( new MimeHeader(name, value) );
    }

    /**
     * The value before any ";" parameters.
     */
    private String mainValue(String name)
    {
        String value = field(name);
        int semi = value.indexOf(';');
        return ((semi < 0) ? value : value.substring(0, semi)).trim();
    }

    private void setMainValue(String name, String main)
    {
        String value = field(name);
        int semi = value.indexOf(';');
        putField(name, main + ((semi < 0) ? "" : value.substring(semi)));
    }

    private static Pattern paramPattern(String param)
    {
        return Pattern.compile(";\\s*" + Pattern.quote(param) + "\\s*=\\s*(\"[^\"]*\"|[^;]*)", Pattern.CASE_INSENSITIVE);
    }

    private String param(String name, String param)
    {
        Matcher m = paramPattern(param).matcher(field(name));
        return m.find() ? m.group(1).replace("\"", "").trim() : "";
    }

    /**
     * Replaces the parameter, written quoted, or removes it for an empty value.
     */
    private void setParam(String name, String param, String value)
    {
        String rest = paramPattern(param).matcher(field(name)).replaceAll("");
        // A disposition parameter follows a disposition type: form-data, where name and filename
        // have a meaning (RFC 7578). The message fills in a missing content type itself.
        if (rest.trim().length() == 0 && value.length() > 0 && name.equals("Content-Disposition"))
            rest = "form-data";
        putField(name, (value.length() > 0) ? rest + "; " + param + "=\"" + value + "\"" : rest);
    }
}
