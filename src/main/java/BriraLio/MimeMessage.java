package BriraLio;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

/**
 * MimeMessage parses and builds multipart MIME data.
 * <p>
 * Data can be parsed from a file, a byte array or a stream, and the message
 * can be written back out to a file, a byte array or a stream.
 */
public class MimeMessage extends PropertyHolder
{
    /**
     * Shared by every instance; buildHeaders draws from it only when the root part has no boundary
     * yet.
     */
    private static Random random = new Random();

    private Transcoder transcoder = null;

    /**
     * Zero means idle. runAction sets it under LOCK and clears it when the action ends, so an
     * action started meanwhile is rejected with error 284.
     */
    private int currentAction = 0;
    /**
     * Code of the last action run, recorded even when that action failed. getBody and
     * loadPartContent pick their data source from it: 1 is a file, 2 is a byte array, 6 is the
     * caller's stream.
     */
    private int lastAction = 0;
    private String boundaryPrefix = "boundary";
    private int maxParts = 100;
    private boolean dontQuoteBoundary = false;
    private boolean includeHeaders = false;
    private boolean allowBlankLineBeforeHeaders = false;
    /**
     * The pending header block that applyHeaders decodes; parseStream replaces it before each part.
     */
    private byte[] headerBytes = EMPTY;

    /**
     * The root body as it was when parsing began: the file name bytes for action 1, the raw data
     * for action 2. loadPartContent reopens the source from this, so later changes to the root
     * body don't move the source.
     */
    private byte[] inputBytes = EMPTY;
    /**
     * Sum of all part sizes plus one, set by writeParts; the extra one keeps the percentage
     * division in writePartContent off zero.
     */
    private long totalSize = 0;
    /**
     * Counts percentage points already handed out to progress ranges.
     */
    private int progressPercent = 0;

    private boolean dontFoldHeaders = false;
    private boolean ignoreInvalidQPEncoding = false;

    private boolean leadingBlankLine = true;

    private String tempFilePath = "";

    private Vector   parts = new Vector();
    private MimePart rootPart = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private Listener listener = null;

    private boolean requireVersionHeader = false;
    private boolean autoJapaneseCharset = false;
    private boolean allowMissingBoundary = false;
    private boolean sanitizeFilename = false;

    private String alternateCharsetNames = "";

    /**
     * Creates a MimeMessage; the listener is used only if it is a Listener.
     */
    public MimeMessage(Object listener, Object parent)
    {
        super(parent);

        if (listener instanceof Listener)
            this.listener = (Listener) listener;

        // The constructor and reset share this, so reset returns the listed settings to their
        // defaults while the listener is kept.
        initialize();
    }

    private void initialize()
    {
        transcoder = new Transcoder(null, new Object());

        currentAction = 0;
        lastAction = 0;
        boundaryPrefix = "boundary";
        maxParts = 100;
        dontQuoteBoundary = false;
        includeHeaders = false;
        allowBlankLineBeforeHeaders = false;
        headerBytes = EMPTY;

        inputBytes = EMPTY;
        totalSize = 0;
        progressPercent = 0;

        dontFoldHeaders = false;
        ignoreInvalidQPEncoding = false;

        leadingBlankLine = true;

        tempFilePath = "";

        parts = new Vector();
        inputStream = null;
        outputStream = null;

        requireVersionHeader = false;

        autoJapaneseCharset = false;
        allowMissingBoundary = false;
        sanitizeFilename = false;

        // Create our holder part.
        rootPart = createPart();
    }

    public void reset()
    {
        initialize();
    }

    public void setDontFoldHeaders(boolean dontFoldHeaders)
    {
        this.dontFoldHeaders = dontFoldHeaders;
    }

    public boolean getDontFoldHeaders()
    {
        return dontFoldHeaders;
    }

    public boolean getAutoJapaneseCharset()
    {
        return autoJapaneseCharset;
    }

    public void setAutoJapaneseCharset(boolean autoJapaneseCharset)
    {
        this.autoJapaneseCharset = autoJapaneseCharset;
    }

    public boolean getAllowMissingBoundary()
    {
        return allowMissingBoundary;
    }

    public void setAllowMissingBoundary(boolean allowMissingBoundary)
    {
        this.allowMissingBoundary = allowMissingBoundary;
    }

    public boolean getSanitizeFilename()
    {
        return sanitizeFilename;
    }

    public void setSanitizeFilename(boolean sanitizeFilename)
    {
        this.sanitizeFilename = sanitizeFilename;
    }

    /**
     * Gets or sets the named configuration property. Supported names are
     * TempFilePath, MaxParts, IncludeHeaders, RequireVersionHeader, DontFoldHeaders,
     * FoldHeaders (the opposite of DontFoldHeaders), DontQuoteBoundary,
     * AllowBlankLineBeforeHeaders, IgnoreInvalidQPEncoding, AutoJapaneseCharset,
     * AllowMissingBoundary, SanitizeFilename, AlternateCharsetNames
     * (a semicolon-delimited list of "prefix:charset" entries) and BodyOffset
     * (query only). Any other request is passed to the superclass.
     * @param request the property request.
     * @return the property value for a query, otherwise an empty string.
     */
    @Override
    protected String handleProperty(PropertyRequest request) throws StreamException
    {
        // A query returns from its branch; a set falls through to the final empty return.
        // BodyOffset is answered only as a query, so setting it goes to the superclass.
        if ( request.named("TempFilePath") )
        {
            if ( request.isQuery() )
                return getTempFilePath();
            else
                setTempFilePath( request.getString() );
        }
        else if ( request.named("MaxParts") )
        {
            if ( request.isQuery() )
                return "" + getMaxParts();
            else
                setMaxParts( request.getInt() );
        }
        else if ( request.named("IncludeHeaders") )
        {
            if ( request.isQuery() )
                return "" + includeHeaders;
            else
                includeHeaders = request.getBoolean();
        }
        else if ( request.named("RequireVersionHeader") )
        {
            if ( request.isQuery() )
                return "" + requireVersionHeader;
            else
                requireVersionHeader = request.getBoolean();
        }
        else if ( request.named("DontFoldHeaders") )
        {
            if ( request.isQuery() )
                return "" + getDontFoldHeaders();
            else
                setDontFoldHeaders( request.getBoolean() );
        }
        else if ( request.named("FoldHeaders") )
        {
            // Inverse view of DontFoldHeaders; both names change the same field.
            if ( request.isQuery() )
                return "" + !getDontFoldHeaders();
            else
                setDontFoldHeaders( !request.getBoolean() );
        }
        else if ( request.named("DontQuoteBoundary") )
        {
            if ( request.isQuery() )
                return "" + getDontQuoteBoundary();
            else
                setDontQuoteBoundary( request.getBoolean() );
        }
        else if ( request.named("AllowBlankLineBeforeHeaders") )
        {
            if ( request.isQuery() )
                return "" + getAllowBlankLineBeforeHeaders();
            else
                setAllowBlankLineBeforeHeaders( request.getBoolean() );
        }
        else if ( request.named("IgnoreInvalidQPEncoding") )
        {
            if ( request.isQuery() )
                return "" + ignoreInvalidQPEncoding;
            else
                ignoreInvalidQPEncoding = request.getBoolean();
        }
        else if ( request.named("AutoJapaneseCharset") )
        {
            if ( request.isQuery() )
                return "" + getAutoJapaneseCharset();
            else
                setAutoJapaneseCharset( request.getBoolean() );
        }
        else if ( request.named("AllowMissingBoundary") )
        {
            if ( request.isQuery() )
                return "" + getAllowMissingBoundary();
            else
                setAllowMissingBoundary( request.getBoolean() );
        }
        else if ( request.named("SanitizeFilename") )
        {
            if ( request.isQuery() )
                return "" + getSanitizeFilename();
            else
                setSanitizeFilename( request.getBoolean() );
        }
        else if ( request.named("AlternateCharsetNames") )
        {
            if ( request.isQuery() )
                return alternateCharsetNames;
            else
                alternateCharsetNames = request.getString();
        }
        else if ( request.named("BodyOffset") && request.isQuery() )
            return (rootPart != null) ? "" + rootPart.startOffset : "";
        else
            return super.handleProperty(request);

        // If we get here this is a set.
        return "";
    }

    /**
     * Sets the maximum number of MIME parts that
     * will be parsed when parsing takes place.
     * Specifying -1 allows an unlimited number of parts.
     * @param newValue Maximum number of parts to be read.
     */
    public void setMaxParts(int newValue)
    {
        // -1 means no limit. A limit below the current part count drops the trailing parts at
        // once; 0 removes all of them.
        maxParts = newValue;

        // Resize our array.
        if (parts.size() > newValue && newValue != -1 )
            parts.setSize(newValue);
    }

    /**
     * Returns the currently set maximum number of MIME parts
     * that will be parsed when parsing takes place.
     */
    public int getMaxParts()
    {
        return maxParts;
    }

    /**
     * Clears the parts and creates a new root part.
     */
    public void clearParts()
    {
        parts.clear();
        rootPart = createPart();
    }

    /**
     * Parses the file whose name is held in the body into parts.
     */
    public void encodeFromFile() throws StreamException
    {
        performAction(1);
    }

    /**
     * Parses the bytes currently held in the body into parts.
     */
    public void encodeFromBytes() throws StreamException
    {
        performAction(2);
    }

    /**
     * Parses the data in the stream into parts.
     */
    public void encodeFromStream(InputStream inStream) throws StreamException
    {
        // Make sure the inStream will support going backwards.
        try
        {
            // Needs mark support or a stream that can step back. The skip probe runs only for
            // streams without mark support, and on success moves forward one byte and back one,
            // leaving the position unchanged. parseStream and loadPartContent rely on this to
            // return to the start.
            if (! inStream.markSupported() && (inStream.skip(1) != 1 || inStream.skip(-1) != -1) )
                throw new StreamException( 290, "InputStream must have seeking enabled." );
        }
        catch ( IOException e )
        {
            throw new StreamException(e, 290, "InputStream must have seeking enabled." );
        }

        // Kept after parsing so loadPartContent can read part bodies from it later.
        inputStream = inStream;
        performAction(6);
    }

    /**
     * Writes the message into the file whose name is held in the body.
     */
    public void writeToFile() throws StreamException
    {
        performAction(3);
    }

    /**
     * Writes the message into a byte array, which can be read
     * using the getBody method.
     */
    public void writeToBytes() throws StreamException
    {
        performAction(4);
    }

    /**
     * Writes the message into the OutputStream.
     */
    public void encodeToStream(OutputStream strm) throws StreamException
    {
        outputStream = strm;
        performAction(7);
    }

    /**
     * Clears the parts of the MimeMessage.
     */
    public void clear() throws StreamException
    {
        performAction(5);
    }

    /**
     * Sets the path that temporary files will be stored in.
     */
    public void setTempFilePath(String newValue)
    {
        tempFilePath = StringUtil.normalizePath(newValue);
    }

    public String getTempFilePath()
    {
        return tempFilePath;
    }

    public String getBoundary()
    {
        return rootPart.getBoundary();
    }

    public void setBoundary(String boundary) throws StreamException
    {
        rootPart.setBoundary(boundary);
    }

    public String getContentType()
    {
        return rootPart.getContentType();
    }

    public void setContentType(String newValue) throws StreamException
    {
        // A null newValue throws NullPointerException here. An unchanged value returns without
        // touching the root part.
        if (newValue.equals(rootPart.getContentType()))
            return;

        rootPart.setContentType(newValue);
    }

    public String getCharset()
    {
        return rootPart.getCharset();
    }

    public void setCharset(String newValue) throws StreamException
    {
        if (newValue.equals(rootPart.getCharset()))
            return;

        rootPart.setCharset(newValue);
    }

    public byte[] getBody()
    {
        switch (lastAction)
        {
        // After parsing a file or bytes, the root body holds the file name or the raw input, so it
        // is decoded first. Decoding reads inputBytes, not the body, so repeated calls give the
        // same result.
        case 1:
        case 2:
            try
            {
                loadPartContent(rootPart, false);
                return rootPart.body;
            }
            catch (StreamException e)
            {
                // A decoding failure yields an empty array instead of an exception.
                return EMPTY;
            }
        }

        return rootPart.body;
    }

    public void setBody(byte[] newValue) throws StreamException
    {
        // Null is stored as an empty array so readers never see null.
        rootPart.body = (newValue != null) ? newValue : EMPTY;
    }

    public Vector getHeaders()
    {
        return rootPart.getHeaders();
    }

    /**
     * Returns the encoding setting of the root part.
     */
    public String getEncoding()
    {
        return rootPart.getEncoding();
    }

    /**
     * Sets the encoding setting of the root part.
     * @param newValue the encoding to set
     */
    public void setEncoding(String newValue)
    {
        rootPart.setEncoding(newValue);
    }

    public boolean getDontQuoteBoundary()
    {
        return dontQuoteBoundary;
    }

    public void setDontQuoteBoundary(boolean newVal)
    {
        dontQuoteBoundary = newVal;
    }

    public boolean getAllowBlankLineBeforeHeaders()
    {
        return allowBlankLineBeforeHeaders;
    }

    public void setAllowBlankLineBeforeHeaders(boolean newVal)
    {
        allowBlankLineBeforeHeaders = newVal;
    }

    /**
     * Returns a vector containing the MIMEPart objects held
     * by this MIMEMessage object.
     */
    public Vector getParts()
    {
        return parts;
    }
    /**
     * Returns the indexed part in the MIMEMessage.
     * Raises an StreamException if an invalid index is specified.
     * @param idx The index of the part to be returned. (0 based).
     */
    public MimePart getPart(int idx) throws StreamException
    {
        if (idx < 0 || idx >= parts.size())
        {
            throw new StreamException(202,
                                        "MIMEPart index was outside the bounds of the array.");
        }
        return (MimePart) (parts.get(idx));
    }

    public void setPartContentType(int idx, String newVal) throws StreamException
    {
        getPart(idx).setContentType(newVal);
    }

    public void setPartContentId(int idx, String newVal) throws StreamException
    {
        getPart(idx).setContentId(newVal);
    }

    public void setPartDescription(int idx, String newVal) throws StreamException
    {
        getPart(idx).setDescription(newVal);
    }

    public void setPartEncoding(int idx, String newVal) throws StreamException
    {
        getPart(idx).setEncoding(newVal);
    }

    public void setPartFlag(int idx, int newVal) throws StreamException
    {
        getPart(idx).setStatus(newVal);
    }

    /**
     * Decodes a part body from the source of the last parse action,
     * storing the result in a temporary file if useFile is set,
     * or in memory otherwise.
     */
    public void loadPartContent(MimePart part, boolean useFile) throws StreamException
    {
        // The part's startOffset and bodyLength are applied to whichever source the last action
        // used. No other action should run between parsing and this call, since lastAction picks
        // the source.
        InputStream inStream = null;
        int availableBefore = 0;

        try
        {
            boolean closeInput = true;

            // A RangeInputStream below limits reading to the part's bytes. closeInput is false
            // only for the caller's stream, so closing the range never closes it.
            switch (lastAction)
            {
            case 1:
                try
                {
                    String inputName;
                    // The file name is decoded with the same charset runAction used, so both open
                    // the same file.
                    if ( textEncoding.getCharsetName().length() > 0 )
                        inputName = TextEncoding.decodeString( inputBytes, textEncoding.getCharsetName() );
                    else
                        inputName = StringUtil.bytesToString( inputBytes );
                    inStream = new BufferedInputStream( new FileInputStream(inputName) );
                }
                catch ( IOException e)
                {
                    throw new StreamException( 303, "Could not open file \"" + StringUtil.bytesToString(rootPart.body) + "\"." );
                }
                break;
            case 2:
                // Read from the input bytes
                inStream = new ByteArrayInputStream(inputBytes);
                break;
            case 6:
                // Read from our open stream and remember where it was
                inStream = inputStream;
                closeInput = false;

                try
                {
                    // The read limit covers everything remaining, so reset can return after the
                    // whole part is read. Without mark support, the remaining byte count is saved
                    // instead: with 500 bytes available now and 200 after decoding, the finally
                    // block skips by -300.
                    if ( inputStream.markSupported() )
                        inputStream.mark( inputStream.available() + 1 );
                    else
                        availableBefore = inputStream.available();
                }
                catch ( IOException e)
                {
                }
                break;
            default:
                break;
            }

            // Hook this part up to our input.
            transcoder.input = new RangeInputStream(inStream, part.startOffset, part.bodyLength, closeInput);

            // Create the output stream we will write the decoded data to.
            File outFile = null;
            if ( useFile )
            {
                try
                {
                    // Created under tempFilePath; the part keeps its path afterwards.
                    outFile = TempFiles.create(tempFilePath);
                    transcoder.output = new BufferedOutputStream( new FileOutputStream( outFile ) );
                }
                catch ( IOException e )
                {
                    throw new StreamException(306, "Could not create temporary file." );
                }
            }
            else
                transcoder.output = new ByteArrayOutputStream();

            // Decode the data to our output object.
            try
            {
                // 1 is quoted-printable, 2 uuencode and 5 BinHex; any other type is copied through
                // unchanged.
                switch (part.getEncodingType())
                {
                case 1:
                    transcoder.decodeQuotedPrintable(ignoreInvalidQPEncoding);
                    break;

                case 2:
                    transcoder.decodeUuencode();
                    break;

                case 5:
                    // BinHex state is initialized before decoding starts.
                    transcoder.startBinHex();
                    transcoder.decodeBinHex();
                    break;

                default:
                    // Copies in 64 KiB chunks until read returns 0 or -1.
                    byte[] outputBuffer = new byte[65536];
                    int bytesRead;

                    while ( (bytesRead = transcoder.input.read(outputBuffer)) > 0 )
                        transcoder.output.write(outputBuffer, 0, bytesRead);
                    break;
                }
            }
            catch (IOException e)
            {
                // Can't write at all - probably disk full.
                throw new StreamException( 304, "Could not write to file." );
            }

            // With useFile the part is pointed at the temp file; otherwise the decoded bytes
            // replace its body.
            if (useFile)
                part.setFilePath(outFile.getAbsolutePath());
            else
                part.body = ((ByteArrayOutputStream) transcoder.output).toByteArray();
        }
        finally
        {
            // Close our open handles so we do not leak them; a caller's stream stays open.
            if (transcoder.input != null && 6 != lastAction)
            {
                try {
                    transcoder.input.close();
                } catch ( IOException e) {
                }
            }

            // The output is closed in every case; in the in-memory case its bytes were already
            // taken.
            if (transcoder.output != null)
            {
                try {
                    transcoder.output.close();
                } catch ( IOException e) {
                }
            }

            // Return a caller's stream to where it was.
            if (6 == lastAction && inputStream != null )
            {
                try
                {
                    // Puts the caller's stream back where it was before decoding, so later parts
                    // can be loaded from the same offsets.
                    if ( inputStream.markSupported() )
                        inputStream.reset();
                    else
                        inputStream.skip( inputStream.available() - availableBefore );
                }
                catch ( IOException e)
                {
                }
            }

            // Clears the references so the shared transcoder holds no stream between calls.
            transcoder.input = null;
            transcoder.output = null;
        }
    }

    public void setPartFilename(int idx, String newFilename) throws StreamException
    {
        getPart(idx).setFilePath(newFilename);
    }

    // Data property for MIMEPart
    public byte[] getPartData(int idx) throws StreamException
    {
        return getPart(idx).getBytes();
    }

    public void setPartData(int idx, byte[] newData) throws StreamException
    {
        getPart(idx).setBytes(newData);
    }

    // Name property for MIMEPart
    public void setPartName(int idx, String newName) throws StreamException
    {
        getPart(idx).setName(newName);
    }

    public int getPartSize(int idx)
    {
        return getPart(idx).getSize();
    }

    /**
     * Truncates the parts array so that there are only Count parts.
     */
    public void truncateParts(int count) throws StreamException
    {
        if ( count < 0 || ( maxParts != -1 && count > maxParts ) )
            throw new StreamException( 280, "Invalid PartIdx index." );
        // A count larger than the current size pads the vector with null entries.
        parts.setSize(count);
    }

    /**
     * Reads from an InputStream for length amount of bytes.
     * @param inStream The input stream to read from.
     * @param length The length of data to read.
     */
    void parseStream(InputStream inStream, long length) throws StreamException
    {
        // Progress is reported from 0 to 100 across length bytes.
        ProgressInputStream progrIn = new ProgressInputStream(inStream, length, 0, 100, this, LOCK);

        // The first token read is the root header block, up to the first blank line.
        DelimitedInputStream reader = new DelimitedInputStream(progrIn, BLANK_LINE);

        // make sure we can jump backwards our entire stream content
        if ( inStream.markSupported() )
        {
            // Marks the start so the whole content can be returned to after parsing.
            try { inStream.mark( inStream.available() + 1 ); }
            catch ( IOException e) { throw new StreamException(e); }
        }

        // When no header block was preloaded, the root headers are read from the stream. The added
        // CRLF ends the last header line for the header parser.
        if (headerBytes.length == 0)
        {
            ByteArrayBuilder headerBlock = new ByteArrayBuilder();
            headerBlock.setContent( reader.readBytes() );
            headerBlock.append( CRLF );
            headerBytes = headerBlock.toArray();
        }

        // apply the headers to our root object.
        applyHeaders(rootPart);

        // applyHeaders has just set the root headers and boundary, so this check and getBoundary
        // below see the parsed values.
        if (requireVersionHeader)
        {
            // Find the MIME version header field.
            Vector headers = rootPart.getHeaders();
            String version = "";

            for (int i = 0; i < headers.size(); i++)
            {
                MimeHeader header = (MimeHeader) headers.elementAt(i);
                if (header.isNamed("MIME-Version"))
                {
                    // Remove all comments from the version - when it says 1.0 it better be 1.0
                    // Parenthesised comments are removed before comparing, so "1.0 (generated)"
                    // becomes "1.0". Any other value, or a missing header, fails with 281.
                    version = RegexUtil.replaceAll( header.getValue(), "(\\([^\\)]*\\))", "" ).trim();
                    break;
                }
            }

            if (! version.equals("1.0"))
                throw new StreamException(281, "Unknown MIME Version.");
        }

        // The root body starts right after its header block.
        rootPart.startOffset = reader.getPosition();

        // Skip all the data until we find the initial mime boundary.
        if ( getBoundary().length() != 0 )
        {
            // With boundary matching on, the preamble is passed over up to the first "--" plus boundary.
            reader.setRequireBoundary(true);
            reader.setDelimiter( StringUtil.toBytes("--" + getBoundary()) );
            reader.readString(textEncoding);
            // The preamble length excludes the "--" and boundary text. With startOffset 100,
            // position 160 and boundary "abc": 160 - 100 - 5 = 55 bytes.
            rootPart.bodyLength = reader.getPosition() - rootPart.startOffset - (getBoundary().length() + 2);

            // loop in all the parts, reading in the data for each.
            String lastBoundary = "--" + getBoundary();
            // Each part body ends before the CRLF and "--boundary" that close it. With boundary
            // "abc" this is 5 + 2 = 7, so a part starting at 800 whose boundary is found at
            // position 1000 gets 1000 - 800 - 7 = 193 bytes.
            int lastBoundarySize = lastBoundary.length() + 2; // include the CRLF that follows lastBoundary
            byte[] line;

            // Parsing stops without error once maxParts parts are held; the rest of the data is
            // not parsed.
            while ( maxParts == -1 || parts.size() < maxParts )
            {
                // read in a line.
                reader.setRequireBoundary(false);
                reader.setDelimiter(BLANK_LINE);
                // Reads what follows the boundary up to the next blank line: either the part's
                // header block or the "--" of the closing delimiter.
                line = reader.readBytes();

                // Optionally allow one blank line before the part headers.
                if ( line.length == 0 && getAllowBlankLineBeforeHeaders())
                {
                    // With the option set, one empty token is passed over. A header line found
                    // after it gets a leading CRLF, so the test below treats it as a header block.
                    line = reader.readBytes();
                    if ( line.length > 0 && ! ByteArrayBuilder.startsWith(line, StringUtil.toBytes("--")) && ! ByteArrayBuilder.startsWith(line, CRLF) )
                    {
                        // Put a CRLF in front of the line
                        ByteArrayBuilder lineStr = new ByteArrayBuilder( CRLF );
                        lineStr.append( line );
                        line = lineStr.toArray();
                    }
                }

                // End parsing if it found the final mime-boundary.
                if ( ByteArrayBuilder.startsWith(line, StringUtil.toBytes("--")) )
                    break;

                // Create our next available part object for parsing - call a virtual to allow derived objects to be created for parsing.
                MimePart part = createPartForParse();

                // After a boundary line the token starts with the CRLF that ended that line; the
                // header block is everything after it. "\r\nContent-Type: text/plain" becomes
                // "Content-Type: text/plain\r\n". A token without the leading CRLF leaves the part
                // with no headers.
                if ( ByteArrayBuilder.startsWith(line, CRLF) )
                {
                    int endLen = line.length - 2; // Skip the leading CRLF

                    // Keep the header block and end it with a CRLF
                    ByteArrayBuilder lineStr = new ByteArrayBuilder();
                    lineStr.setContent(line, 2, endLen);
                    lineStr.append(CRLF);
                    headerBytes = lineStr.toArray();
                }
                else
                    headerBytes = EMPTY;

                applyHeaders(part);

                // The part body starts right after its header block.
                part.startOffset = reader.getPosition();

                // Determine part size by scanning for the next boundary
                reader.setRequireBoundary(true);
                // The raw bytes of "--boundary" are matched, without charset conversion.
                reader.setDelimiter( StringUtil.toRawBytes(lastBoundary) );

                // When the closing boundary is missing, the option lets the last part run to the
                // end of the data and ends parsing; otherwise parsing fails with 282.
                if ( ! reader.consumeUntilDelimiter() )
                {
                    if (getAllowMissingBoundary())
                    {
                        part.bodyLength = reader.getPosition() - part.startOffset;
                        addPart(part);
                        break;
                    }
                    else
                        throw new StreamException( 282, "No MIME-boundary found." );
                }

                // found the boundary on some line.
                part.bodyLength = reader.getPosition() - part.startOffset - lastBoundarySize;

                // insert part into the parts collection.
                addPart(part);
            }
        }
        else
        {
            // This is a single part message.
            // Just create a single part to hold it all and we'll decode it later.
            rootPart.bodyLength = length - rootPart.startOffset;
            // A message without a boundary is one part: the root spans from its body offset to the
            // end and is itself the only entry in parts.
            parts.add( rootPart );
        }

        // go back to the original position in the stream...
        try
        {
            // Rewinds the source so part offsets stay valid for loadPartContent and the caller's
            // stream is back at its start. Without mark support it skips back by the bytes the
            // reader consumed.
            if ( inStream.markSupported() )
                inStream.reset();
            else
                inStream.skip( -reader.getTotalBytesRead() );
        }
        catch ( IOException e)
        {
            throw new StreamException(e);
        }
    }

    /**
     * This may return a MimePart or derived object to serve as the root part.
     */
    protected MimePart createPart()
    {
        // Create the part
        return new MimePart(false, this);
    }

    /**
     * This may return a MimePart or derived object for parsing.
     */
    protected MimePart createPartForParse()
    {
        // Create the part
        return new MimePart(false, this);
    }

    /**
     * Builds and returns the string of headers for a part.
     */
    private String buildHeaders(MimePart part) throws StreamException
    {
        // Generated once for the root; later calls reuse it because the boundary is then set.
        if (part == rootPart && getBoundary().length() == 0)
            setBoundary( boundaryPrefix + StringUtil.toToken(StringUtil.skipChars( 1, StringUtil.intToString(random.nextInt()))) );

        // The root defaults to multipart/mixed when no content type was given.
        if ( part == rootPart && part.getContentType().equals("") )
            part.setContentType("multipart/mixed");

        StringBuffer result = new StringBuffer();
        // Fill our header array
        Vector headers = part.getHeaders();

        if ( part == rootPart )
        {
            // Insert the version header if it isn't already set.
            // Added at the front only when missing, and stored in the root's headers, so repeated
            // writes don't duplicate it.
            if ( ! HeaderUtil.containsHeader(headers, "MIME-Version") )
                headers.insertElementAt( new MimeHeader("MIME-Version", "1.0"), 0 );
        }

        for (int i = 0; i < headers.size(); i++)
        {
            MimeHeader header = (MimeHeader) headers.elementAt(i);
            String partialHeader = header.getName() + ": ";

            // fold headers at 70 characters unless folding is disabled.
            if ( ! dontFoldHeaders)
            {
                // Lines fold at 70 characters; the branch below passes Integer.MAX_VALUE, so no
                // value is long enough to fold.
                result.append( textEncoding.foldHeader(partialHeader, header.getValue(), 70) );
            }
            else
            {
                result.append( textEncoding.foldHeader(partialHeader, header.getValue(), Integer.MAX_VALUE) );
            }

            // Every header line ends with CRLF; writeParts writes the blank line that ends the
            // block.
            result.append("\r\n");
        }

        return result.toString();
    }

    /**
     * Parses the pending header block and applies the headers to the part.
     */
    private void applyHeaders(MimePart part)
    {
        // Parses the pending header block left in headerBytes, decodes the header values,
        // reports each header to the listener, then applies the headers to the part.
        String mimeText = textEncoding.decode(headerBytes);
        Vector headers = new Vector();
        int idx = 0, i;
        MimeHeader header;

        HeaderUtil.parseHeaders(headers, mimeText);

        for (idx = 0; idx < headers.size(); idx++)
        {
            header = (MimeHeader) headers.elementAt(idx);

            header.setValue( textEncoding.decodeHeaderValue(header.getValue()) );
        }

        // The listener sees -1 for the root part and otherwise parts.size(), the index the part
        // gets when parseStream adds it after this call.
        int partIndex = parts.size();
        if (part == rootPart)
            partIndex = -1;

        for (i = 0; i < headers.size(); i++)
        {
            header = (MimeHeader) headers.elementAt(i);
            reportData(partIndex, header.getName(), StringUtil.toBytes(header.getValue()));
        }

        part.setHeaders(headers, true, (part == rootPart));

        // Check for alternate charset names for this part.
        if ( alternateCharsetNames.length() > 0 && part.effectiveCharset.length() > 0 && alternateCharsetNames.toLowerCase().contains( part.effectiveCharset.toLowerCase() + ":") )
        {
            // Entries are "prefix:charset" pairs separated by semicolons, and prefixes match
            // case-insensitively. With effectiveCharset "x" and the entry "X:utf-8", effectiveCharset
            // becomes "utf-8".
            String[] alternateCharsetNameList = StringUtil.split(alternateCharsetNames, ";", true);

            for ( idx = 0; idx < alternateCharsetNameList.length; idx++ )
            {
                // See if the set contains the matching field
                String current = alternateCharsetNameList[idx];
                if ( current.toLowerCase().startsWith( part.effectiveCharset.toLowerCase() + ":" ) )
                {
                    // The replacement happens inside the loop, so later entries are matched
                    // against the new value.
                    part.effectiveCharset = current.substring( part.effectiveCharset.length() + 1 );
                }
            }
        }
    }

    /**
     * Writes the body of the indexed part to the stream.
     */
    private void writePart(OutputStream strm, int partIdx) throws StreamException
    {
        writePartContent(strm, getPart(partIdx));
    }

    /**
     * Encodes a MIME part and sends the result to strm.
     */
    private void writePartContent(OutputStream strm, MimePart part) throws StreamException
    {
        InputStream partStream = null;

        try
        {
            // The source is, in order of preference: the part's stream, its file, then its body
            // bytes.
            if ( part.getInputStream() != null )
                partStream = part.getInputStream();
            else if ( part.getFilePath().length() > 0 )
            {
                // Read in the input file.
                try
                {
                    partStream = new BufferedInputStream( new FileInputStream(part.getFilePath()) );
                }
                catch ( IOException e)
                {
                    throw new StreamException(4, "Could not open file \"" + part.getFilePath() + "\" for read." );
                }
            }
            else
            {
                partStream = new ByteArrayInputStream(part.body);
            }

            int partSize = part.getSize();
            // Share of the total in whole percent, rounded down. With parts of 300 and 700 bytes,
            // totalSize is 1001 and the first part gets 300 * 100 / 1001 = 29.
            int partSizePercent = (int) ((long) partSize * 100 / totalSize);

            // This part's progress is reported from progressPercent to progressPercent plus its share.
            transcoder.input = new ProgressInputStream(partStream, partSize, progressPercent,
                                                                    progressPercent + partSizePercent,
                                                                    this, LOCK);
            transcoder.output = strm;

            progressPercent += partSizePercent;

            // Encode the data to our output object.
            try
            {
                switch (part.getEncodingType())
                {
                case 1:
                    transcoder.encodeQuotedPrintable();
                    break;

                case 2:
                    transcoder.encodeUuencode();
                    break;

                default:
                    byte[] outputBuffer = new byte[20000];
                    int bytesRead;

                    while ( (bytesRead = transcoder.input.read(outputBuffer)) > 0 )
                        transcoder.output.write(outputBuffer, 0, bytesRead);
                    break;
                }
            }
            catch (IOException e)
            {
                // Can't write at all - probably disk full.
                throw new StreamException( 304, "Could not write to file." );
            }
        }
        finally // We must close open streams
        {
            // Only the input is closed, including a stream supplied by the part; the output
            // belongs to the caller of writeParts.
            if (transcoder.input != null)
            {
                try {
                    transcoder.input.close();
                } catch ( IOException e) {
                }
            }

            transcoder.input = null;
            transcoder.output = null;
        }
    }

    /**
     * Set to true if a blank line should be inserted before
     * the leading MIME-bndry.  False if it shouldn't be.
     * True is the default value.
     */
    void setLeadingBlankLine(boolean newValue)
    {
        leadingBlankLine = newValue;
    }

    /**
     * Write bytes to the output stream.
     */
    private static void writeBytes(OutputStream strm, byte[] bytes) throws StreamException
    {
        writeBytesRange(strm, bytes, 0, bytes.length);
    }

    /**
     * Write a specified range of bytes to the output stream.
     */
    private static void writeBytesRange(OutputStream strm, byte[] bytes, int startIndex, int count) throws StreamException
    {
        try
        {
            strm.write(bytes, startIndex, count);
        }
        catch (Exception e)
        {
            throw new StreamException( e, 304, "Could not write to file." );
        }
    }

    /**
     * Handles writing all our parts and headers to a stream.
     */
    private void writeParts(OutputStream strm) throws StreamException
    {
        int i;
        // Built even when headers are not written, because this also sets the root boundary and
        // the MIME-Version header used below.
        String rootHeaders = buildHeaders(rootPart);
        byte[] boundary;
        MimePart part;

        if (includeHeaders)
        {
            // write the headers to the output stream.
            writeBytes(strm, StringUtil.toRawBytes(rootHeaders) );
        }
        
        // With no parts, only the root headers are written, and only if enabled.
        if (parts.size() > 0)
        {
            if (leadingBlankLine)
                writeBytes(strm, CRLF);

            // Layout: optional CRLF, "--b", then for each part CRLF, headers, CRLF, body, CRLF,
            // "--b", and finally "--" and CRLF, so the last delimiter reads "--b--".
            boundary = StringUtil.toRawBytes("--" + getBoundary());

            // write the boundary to the output stream.
            writeBytes(strm, boundary);

            // Progress restarts at zero for each write.
            progressPercent = 0;

            // determine the total number of bytes we will be writing - this is used for the progress updates
            totalSize = 1;

            // All sizes are summed before any part is written.
            for (i = 0; i < parts.size(); i++)
                totalSize += getPartSize(i);

            // write all of our parts to the output stream.
            for (i = 0; i < parts.size(); i++)
            {
                part = getPart(i);

                // write the CRLF and the part's headers.
                writeBytes(strm, CRLF);
                writeBytes(strm, StringUtil.toRawBytes(buildHeaders(part)) );

                // write the CRLF that seperates the headers from
                // the body, and write the body.
                writeBytes(strm, CRLF);
                writePart(strm, i);

                // write the CRLF and the boundary.
                writeBytes(strm, CRLF);
                writeBytes(strm, boundary);
            }

            // insert final boundary.
            writeBytes(strm, StringUtil.toRawBytes("--\r\n"));
        }
    }

    /**
     * Performs the requested action; throws if another action is in progress.
     */
    public void performAction(int action) throws StreamException
    {
        runAction( action );
    }

    /**
     * Figures out the action to peform and runs the action.
     */
    private void runAction(int action) throws StreamException
    {
        InputStream inStream = null;
        OutputStream outStream = null;

        // The check and the claim happen together under LOCK, so two threads cannot both start an
        // action.
        synchronized ( LOCK )
        {
            if ( currentAction != 0 )
                throw new StreamException( 284, "Busy performing current action." );
            currentAction = action;
        }

        try
        {
            String inputName = null;
            switch (action)
            {
            // Action codes: 1, 2 and 6 parse from a file, the body bytes or the caller's stream;
            // 3, 4 and 7 write to a file, the body or the caller's stream; 5 clears.
            case 1:
                // parse from the file named by the body
                inputBytes = rootPart.body;

                // The root body holds the file name here and is decoded with the charset when one
                // is set. The header block is preloaded from the root encoding setting.
                if ( textEncoding.getCharsetName().length() > 0 )
                {
                    headerBytes = TextEncoding.encodeString(getEncoding(), textEncoding.getCharsetName());
                    inputName = TextEncoding.decodeString( inputBytes, textEncoding.getCharsetName() );
                }
                else
                {
                    headerBytes = TextEncoding.encodeDefault(getEncoding());
                    inputName = StringUtil.bytesToString( inputBytes );
                }

                inStream = new BufferedInputStream( new FileInputStream(inputName) );

                // clear out our parts array.
                clearParts();
                // clearParts replaces the root part, so the saved body is restored on the new
                // root. The other parse actions do the same.
                rootPart.body = inputBytes;

                // Parse the input stream.
                parseStream(inStream, (new File(inputName)).length() );
                break;

            case 2:
                // parse from the body bytes
                inputBytes = rootPart.body;

                if ( textEncoding.getCharsetName().length() > 0 )
                {
                    headerBytes = TextEncoding.encodeString(getEncoding(), textEncoding.getCharsetName());
                }
                else
                    headerBytes = TextEncoding.encodeDefault(getEncoding());

                inStream = new ByteArrayInputStream(rootPart.body);

                // clear out our parts array.
                clearParts();
                rootPart.body = inputBytes;

                // Parse the input stream.
                parseStream(inStream, inputBytes.length);
                break;

            case 6:
                // parse from the caller's stream
                inputBytes = rootPart.body;

                if ( textEncoding.getCharsetName().length() > 0 )
                {
                    headerBytes = TextEncoding.encodeString(getEncoding(), textEncoding.getCharsetName());
                }
                else
                    headerBytes = TextEncoding.encodeDefault(getEncoding());

                inStream = inputStream;

                // clear out our parts array.
                clearParts();
                // The length passed to parseStream is whatever available() reports at this point.
                rootPart.body = inputBytes;

                // Parse the input stream.
                parseStream(inStream, inStream.available());
                break;

            // The file name comes from the root body.
            case 3:

                // Create the output file and write the parts.
                outStream = new BufferedOutputStream( new FileOutputStream(StringUtil.bytesToString(rootPart.body)) );

                // write out the parts.
                writeParts(outStream);
                break;

            case 7:

                // output to the user defined stream.
                outStream = outputStream;

                // write out the parts.
                writeParts(outStream);
                break;

            case 4:

                // output to memory.
                outStream = new ByteArrayOutputStream();

                // write out the parts.
                writeParts(outStream);

                // The written message replaces the root body, where getBody returns it.
                rootPart.body = ((ByteArrayOutputStream) outStream).toByteArray();
                break;

            case 5:

                // clear the parts.
                clearParts();
                break;
            }
        }
        catch (IOException e)
        {
            // Can't open the file at all - probably doesn't exist
            throw new StreamException( 303, "Could not open file." );
        }
        finally // We must close open streams
        {
            // Clean up all streams we opened; a caller's input stream stays open.
            if (inStream != null && 6 != action)
            {
                try {
                    inStream.close();
                } catch ( IOException e) {
                }
            }

            // The output is closed for every write action, including the caller's stream from
            // encodeToStream; only the caller's input stream is left open.
            if (outStream != null)
            {
                try {
                    outStream.close();
                } catch ( IOException e) {
                }
            }

            // lastAction is recorded and currentAction cleared even when the action threw, so a
            // failure never leaves the object busy.
            // Mark the last action performed.
            lastAction = action;

            // Allow more actions to be performed.
            currentAction = 0;
        }
    }

    /**
     * Passes data to the listener, if any.
     * @param partIndex The part index of this piece of data, or -1 for the root part.
     * @param name The name of the data.
     * @param data The data bytes.
     */
    public void reportData(int partIndex, String name, byte[] data)
    {
        // The listener is null when the constructor received something other than a Listener.
        if (listener != null)
            listener.onData(partIndex, name, data);
    }

    /**
     * Passes the progress percentage to the listener, if any.
     */
    public void reportProgress(int percentComplete)
    {
        if (listener != null)
            listener.onProgress(percentComplete);
    }

    public void addPart(MimePart part)
    {
        parts.add(part);
    }
}
