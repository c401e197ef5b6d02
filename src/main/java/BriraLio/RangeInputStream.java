package BriraLio;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads length bytes of the source, starting start bytes past its current position.
 */
class RangeInputStream extends InputStream
{
    /**
     * Null reads as empty.
     */
    private final InputStream source;
    private long toSkip;
    private long remaining;
    private final boolean closeSource;

    /**
     * The skip to start waits for the first read, so creating the range never fails.
     * @param closeSource whether close closes the source too.
     */
    RangeInputStream(InputStream source, long start, long length, boolean closeSource)
    {
        this.source = source;
        this.toSkip = start;
        this.remaining = length;
        this.closeSource = closeSource;
    }

    @Override
    public int read() throws IOException
    {
        byte[] one = new byte[1];
        return (read(one, 0, 1) == 1) ? one[0] & 0xff : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        if (source == null || remaining <= 0)
            return -1;

        if (toSkip > 0)
        {
            source.skipNBytes(toSkip);
            toSkip = 0;
        }

        int got = source.read(b, off, (int) Math.min(len, remaining));
        if (got > 0)
            remaining -= got;
        return got;
    }

    @Override
    public void close() throws IOException
    {
        if (closeSource && source != null)
            source.close();
    }
}
