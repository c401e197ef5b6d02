package BriraLio;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

/**
 * An output stream that writes raw deflated data (RFC 1951) to the underlying stream.
 * Subclasses frame it through the writeHeader and writeTrailer hooks.
 */
public class DeflateStream extends OutputStream {
  /**
   * The underlying stream, under the name the header and trailer hooks write through.
   */
  protected static class Output extends FilterOutputStream {
    Output(OutputStream out) {
      super(out);
    }

    public void writeBytes(byte[] data, int offset, int length) throws IOException {
      // FilterOutputStream.write(byte[],int,int) would pass the bytes on one at a time.
      out.write(data, offset, length);
    }
  }

  protected Output output;

  // nowrap: the subclass writes its own header and trailer around the deflated data.
  private Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
  private byte[] buffer = new byte[4096];
  private boolean autoFlush = false;
  private boolean started = false;

  public DeflateStream(OutputStream out) {
    output = new Output(out);
  }

  /**
   * When set, every write is flushed through to the underlying stream.
   */
  public void setAutoFlush(boolean autoFlush) {
    this.autoFlush = autoFlush;
  }

  /**
   * A single byte goes through write(byte[],int,int), so subclass overrides see it too.
   */
  @Override
  public void write(int b) throws IOException {
    write(new byte[] { (byte) b }, 0, 1);
  }

  @Override
  public void write(byte[] data, int offset, int size) throws IOException {
    start();
    deflater.setInput(data, offset, size);
    deflate(Deflater.NO_FLUSH);
    if (autoFlush)
      flush();
  }

  @Override
  public void flush() throws IOException {
    start();
    deflate(Deflater.SYNC_FLUSH);
    output.flush();
  }

  /**
   * Ends the deflated data, writes the trailer and closes the underlying stream. The header
   * and trailer are written even when nothing was written.
   */
  @Override
  public void close() throws IOException {
    if (!deflater.finished()) {
      start();
      deflater.finish();
      deflate(Deflater.NO_FLUSH);
      writeTrailer();
      deflater.end();
      output.close();
    }
  }

  protected void writeHeader() throws IOException {
  }

  protected void writeTrailer() throws IOException {
  }

  private void start() throws IOException {
    if (!started) {
      started = true;
      writeHeader();
    }
  }

  /**
   * Passes on all output the deflater has ready for this flush mode.
   */
  private void deflate(int mode) throws IOException {
    int got;
    while ((got = deflater.deflate(buffer, 0, buffer.length, mode)) > 0)
      output.writeBytes(buffer, 0, got);
  }
}
