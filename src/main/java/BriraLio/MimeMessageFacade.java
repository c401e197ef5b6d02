/*
 * Exposes a MimeMessage session through flat, index-based accessors for headers and parts, plus
 * encode, decode and write operations. The constructor builds the session with this facade as its
 * source, and also as its request when none is given, then fills an empty skeleton. Setters that
 * take byte arrays store a clone, so later changes to the caller's array do not reach the message.
 * Part events go to an optional PartListener, which setListener may replace at any time.
 */
package BriraLio;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Several properties map to differently named session members: preamble to boundary, epilogue to
 * content type, subject to charset, content type to encoding. A StreamException from the session
 * is rethrown wrapped in MimeRuntimeException.
 */
public class MimeMessageFacade implements MimeSource {

    /**
     * Created once in the constructor. Every accessor except dispose dereferences it without a
     * null check.
     */
    private MimeMessage session = null;
    /**
     * May be null, in which case the notify methods drop their events.
     */
    private PartListener listener = null;

    public MimeMessageFacade() {
        // Delegates with a null listener and then, through the next constructor, a null request.
        this(null);
    }

    public MimeMessageFacade(PartListener listener) {
        this(listener, null);
    }

    public MimeMessageFacade(PartListener listener, Object request) {

        this.listener = listener;

        try {
            if (request == null) {
                // A null request falls back to the facade itself, so the session always receives a
                // non-null request.
                request = this;
            }
            session = new MimeMessage(this, request);
            // building is true only while the empty skeleton is applied.
            session.building = true;

            // build skelet of message
            session.setLenient(false);
            // Each of the four session fields starts as an empty string rather than null.
            session.setBoundary("");
            session.setContentType("");
            session.setCharset("");
            session.setEncoding("");
        } catch (StreamException ex) {
        }

        // Runs after the try, so building ends false even when a skeleton setter threw, because
        // the catch block is empty.
        session.building = false;
    }

    public void setListener(PartListener value) {
        listener = value;
    }

    public String getPreamble() {
        return session.getBoundary();
    }

    public void setPreamble(String value) {
        try {
            session.setBoundary(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public String getEpilogue() {
        return session.getContentType();
    }

    public void setEpilogue(String value) {
        try {
            session.setContentType(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public String getSubject() {
        return session.getCharset();
    }

    public void setSubject(String value) {
        try {
            session.setCharset(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public byte[] getBytes() {
        return session.getBody();
    }

    public void setBytes(byte[] value) {
        try {
            // The array is cloned before storing, and null is passed through as null.
            session.setBody(value != null ? value.clone() : null);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void setBytesRange(byte[] value, int offset, int length) {
        try {
            // Only length bytes starting at offset are stored, e.g. offset 2 and length 3 of a
            // 10-byte array store bytes 2 to 4.
            session.setBody(ByteUtil.copyBytes(value, offset, length));
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void setTextContent(String value) {
        try {
            // Encoded with the session's default charset, the same charset getPartText decodes
            // with.
            session.setBody(ByteUtil.toBytes(value, session.getDefaultCharset()));
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void removeHeaderAt(int index) {
        // The index goes straight to the header list, with no range check in this class.
        session.getHeaders().removeElementAt(index);
    }

    public void clearHeaders() {
        session.getHeaders().clear();
    }

    public void addHeader() {
        // Appends a header without a name or value; setHeaderName and setHeaderValue fill it in by
        // index.
        session.getHeaders().add(new MimeHeader());
    }

    public void addNamedHeader(String name, String value) {
        session.getHeaders().add(new MimeHeader(name, value));
    }

    public int getHeaderCount() {
        // Valid header indices run from 0 to this count minus 1.
        return session.getHeaders().size();
    }

    public String getHeaderName(int index) {
        // Headers are held untyped and cast to MimeHeader on each access; the parts accessors
        // below do the same with MimePart.
        return ((MimeHeader)session.getHeaders().elementAt(index)).getName();
    }

    public void setHeaderName(int index, String value) {
        try {
            ((MimeHeader)session.getHeaders().elementAt(index)).setName(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public String getHeaderValue(int index) {
        return ((MimeHeader)session.getHeaders().elementAt(index)).getValue();
    }

    public void setHeaderValue(int index, String value) {
        try {
            ((MimeHeader)session.getHeaders().elementAt(index)).setValue(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public String getContentType() {
        return session.getEncoding();
    }

    public void setContentType(String value) {
        try {
            session.setEncoding(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void removePartAt(int index) {
        session.getParts().removeElementAt(index);
    }

    public void clearParts() {
        session.getParts().clear();
    }

    public void addPart() {
        session.getParts().add(new MimePart());
    }

    public void addPartText(String value) {
        session.getParts().add(new MimePart(value));
    }

    public void addPartBytes(byte[] value) {
        // Cloned like setBytes, while the stream variants pass the caller's stream object to
        // MimePart.
        session.getParts().add(new MimePart(value != null ? value.clone() : null));
    }

    public void addPartStream(InputStream stream) {
        session.getParts().add(new MimePart(stream));
    }

    public void addNamedPartStream(InputStream stream, String name) {
        session.getParts().add( new MimePart(stream, name) );
    }

    public int getPartCount() {
        // Valid part indices run from 0 to this count minus 1.
        return session.getParts().size();
    }

    public String getPartName(int index) {
        return ((MimePart)session.getParts().elementAt(index)).getName();
    }

    public void setPartName(int index, String value) {
        try {
            ((MimePart)session.getParts().elementAt(index)).setName(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public String getPartFileName(int index) {
        return ((MimePart)session.getParts().elementAt(index)).getFileName();
    }

    public void setPartFileName(int index, String value) {
        try {
            ((MimePart)session.getParts().elementAt(index)).setFileName(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public String getPartContentType(int index) {
        return ((MimePart)session.getParts().elementAt(index)).getContentType();
    }

    public void setPartContentType(int index, String value) {
        try {
            ((MimePart)session.getParts().elementAt(index)).setContentType(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public String getPartContentId(int index) {
        return ((MimePart)session.getParts().elementAt(index)).getContentId();
    }

    public void setPartContentId(int index, String value) {
        try {
            ((MimePart)session.getParts().elementAt(index)).setContentId(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public String getPartEncoding(int index) {
        return ((MimePart)session.getParts().elementAt(index)).getEncoding();
    }

    public void setPartEncoding(int index, String value) {
        try {
            ((MimePart)session.getParts().elementAt(index)).setEncoding(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public String getPartDisposition(int index) {
        return ((MimePart)session.getParts().elementAt(index)).getDisposition();
    }

    public void setPartDisposition(int index, String value) {
        try {
            ((MimePart)session.getParts().elementAt(index)).setDisposition(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public byte[] getPartBytes(int index) {
        return ((MimePart)session.getParts().elementAt(index)).getBytes();
    }

    /**
     * Encodes with the session default charset, which getPartText decodes with.
     */
    public void setPartText(int index, String value) {
        try {
            ((MimePart)session.getParts().elementAt(index)).setBytes(ByteUtil.toBytes(value, session.getDefaultCharset()));
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public String getPartText(int index) {
        String charset = session.getDefaultCharset();
        try {
            byte[] bytes = ((MimePart)session.getParts().elementAt(index)).getBytes();
            // An empty default charset falls back to the platform charset: "" gives new
            // String(bytes), while "UTF-8" decodes as UTF-8.
            return charset.length() > 0 ? new String(bytes, charset) : new String(bytes);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        } catch (UnsupportedEncodingException eUnsupported) {
            // An unknown charset name is reported as a StreamException whose message includes the
            // charset, wrapped like the other session errors.
            throw new MimeRuntimeException(new StreamException(
            	"Cannot get Parts_DecodedString as String using charset '" + charset + "'. " + eUnsupported.getMessage()));
        }
    }

    public void setPartBytes(int index, byte[] value) {
        try {
            ((MimePart)session.getParts().elementAt(index)).setBytes(value != null ? value.clone() : null);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void setPartBytesRange(int index, byte[] value, int offset, int length) {
        try {
            ((MimePart)session.getParts().elementAt(index)).setBytes(ByteUtil.copyBytes(value, offset, length));
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void setPartLocation(int index, String value) {
        try {
            ((MimePart)session.getParts().elementAt(index)).setLocation(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public int getPartSize(int index) {
        return ((MimePart)session.getParts().elementAt(index)).getSize();
    }

    public void setPartTag(int index, String value) {
        try {
            ((MimePart)session.getParts().elementAt(index)).setTag(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public String getPartLocation(int index) {
        return ((MimePart)session.getParts().elementAt(index)).getLocation();
    }

    public void setPartId(int index, String value) {
        try {
            ((MimePart)session.getParts().elementAt(index)).setId(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public String getPartTag(int index) {
        return ((MimePart)session.getParts().elementAt(index)).getTag();
    }

    public String getPartId(int index) {
        return ((MimePart)session.getParts().elementAt(index)).getId();
    }

    public InputStream getPartInputStream(int index) {
        return ((MimePart)session.getParts().elementAt(index)).getInputStream();
    }

    public OutputStream getPartOutputStream(int index) {
        return ((MimePart)session.getParts().elementAt(index)).getOutputStream();
    }

    public int getPartStatus(int index) {
        return ((MimePart)session.getParts().elementAt(index)).getStatus();
    }

    public void setPartInputStream(int index, InputStream stream) {
        try {
            ((MimePart)session.getParts().elementAt(index)).setInputStream(stream);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void setPartOutputStream(int index, OutputStream stream) {
        try {
            ((MimePart)session.getParts().elementAt(index)).setOutputStream(stream);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void setPartLength(int index, int value) {
        try {
            ((MimePart)session.getParts().elementAt(index)).setLength(value);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public String resolveAlias(String name) {
        try {
            // Returns the session's value for the named header.
            return session.getHeader(name);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void connect() {
        try {
            // connect encodes from a file, load from a stream and commit from the session's bytes.
            // The names do not describe these operations, so check the session method before
            // reusing one.
            session.encodeFromFile();
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void load(InputStream stream) {
        try {
            session.encodeFromStream(stream);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void commit() {
        try {
            session.encodeFromBytes();
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void close() {
        try {
            // close writes the message to a file. It does not release the session; dispose does
            // that.
            session.writeToFile();
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void writeTo(OutputStream stream) {
        try {
            // writeTo encodes into the caller's stream, while flush writes into the session's byte
            // form.
            session.encodeToStream(stream);
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void flush() {
        try {
            session.writeToBytes();
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void reset() {
        try {
            // reset and finish call different session methods, reset and clear respectively.
            session.reset();
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void finish() {
        try {
            session.clear();
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void dispose() {
        try {
            // The only method that tolerates a null session.
            if (session != null) {
                session.release();
            }
        } catch (StreamException ex) {
            throw new MimeRuntimeException(ex);
        }
    }

    public void notifyPartChanged(int partIndex, String id) {
        // Without a listener the event is silently dropped.
        if (listener != null) {
            listener.onPartChanged(partIndex, id);
        }
    }

    public void notifyPartData(int partIndex, String property, byte[] bytes) {
        if (listener != null) {
            listener.onPartData(partIndex, property, bytes);
        }
    }

    public void notifyPartRemoved(int partIndex) {
        if (listener != null) {
            listener.onPartRemoved(partIndex);
        }
    }
}
