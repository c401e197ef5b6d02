package BriraLio;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Passes reads through and reports to the owner how far they have come, as a percentage
 * scaled into the range fromPct to toPct.
 */
class ProgressInputStream extends FilterInputStream
{
    private final long total;
    private final int fromPct;
    private final int toPct;
    private final MimeMessage owner;
    private final Object lock;
    private long done = 0;
    private int lastPct = -1;

    ProgressInputStream(InputStream in, long total, int fromPct, int toPct, MimeMessage owner, Object lock)
    {
        super(in);
        this.total = total;
        this.fromPct = fromPct;
        this.toPct = toPct;
        this.owner = owner;
        this.lock = lock;
    }

    @Override
    public int read() throws IOException
    {
        int b = in.read();
        if (b >= 0)
            advance(1);
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        int got = in.read(b, off, len);
        if (got > 0)
            advance(got);
        return got;
    }

    /**
     * Reports only when the percentage changes. A total of zero (an empty source, or a stream
     * whose length is unknown) gives no reports.
     */
    private void advance(long count)
    {
        done += count;
        if (total <= 0)
            return;

        int pct = fromPct + (int) ((toPct - fromPct) * Math.min(done, total) / total);
        if (pct != lastPct)
        {
            lastPct = pct;
            // Under the owner's lock, so a report never interleaves with an action being claimed.
            synchronized (lock)
            {
                owner.reportProgress(pct);
            }
        }
    }
}
