package BriraLio;

import java.io.Closeable;

/**
 * Base of the seekable stream contracts. It supplies the close() that MimeSeekableStream
 * overrides.
 */
public interface SeekableStreamBase extends Closeable
{
}
