package BriraLio;

import java.io.IOException;

/**
 * A stream that can be seeked.
 */
public interface MimeSeekableStream extends SeekableStreamBase
{
    /**
     * Is a stream open for data transfer?
     */
    boolean isOpen();

    /**
     * Is this stream readable?
     */
    boolean isReadable();

    /**
     * Is this stream writable?
     */
    boolean isWritable();

    /**
     * Is this stream seekable?
     */
    boolean isSeekable();

    /**
     * Is this stream closed?
     */
    boolean isClosed();

    /**
     * Moves the stream pointer relative to the given origin.
     *
     * @param offset the location to move the stream pointer to
     * @param origin the origin the offset is relative to
     */
    void seek(long offset, SeekOrigin origin) throws IOException;

    /**
     * Reads bytes into a buffer from the open stream.
     *
     * @param b byte array into which to read the data
     * @return the number of bytes read
     */
    int read(byte[] b) throws IOException;

    /**
     * Reads bytes into a buffer from the open stream
     * starting from a specified offset.
     *
     * @param b byte array into which to read the data
     * @param off
     * @param len
     */
    int read(byte[] b, int off, int len) throws IOException;

    /**
     * Writes a buffer of bytes to the stream.
     *
     * @param b a byte array containing data to be written to the stream
     */
    void write(byte[] b) throws IOException;

    /**
     * Writes a range of the byte array to the stream.
     *
     * @param b A byte array to write to the stream.
     * @param off
     * @param len
     */
    void write(byte[] b, int off, int len) throws IOException;

    /**
     * Skips the specified number of bytes in the stream.
     *
     * @param bytesToSkip the number of bytes to skip
     */
    void skipBytes(long bytesToSkip) throws IOException;

    /**
     * Unlike the other I/O methods here, this declares no IOException, so implementations cannot
     * throw a checked exception from it.
     */
    void setLimit(long limit);

    /**
     * Writes a specified byte to the stream.
     *
     * @param b
     */
    void writeByte(int b) throws IOException;

    /**
     * Flushes this stream.
     */
    void flush() throws IOException;

    /**
     * Closes the stream.
     */
    @Override
    void close() throws IOException;

    /**
     * Resets the stream.
     */
    void reset() throws IOException;

    /**
     * Get size of the stream
     *
     * @return a long equal to the size of the stream
     */
    long length() throws IOException;
}
