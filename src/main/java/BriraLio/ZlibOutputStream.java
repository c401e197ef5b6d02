package BriraLio;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This class is used to write deflated output to the underlying
 * output stream in ZLIB format.
 */  
public class ZlibOutputStream extends DeflateStream {
  /**
   * Written once, before any deflated data.
   */
  private static byte[] ZLIB_HEADER = { 0x78, (byte)0x9C };

  private ZlibChecksum checksum = new ZlibChecksum();

  /**
   * Instantiates a new ZlibOutputStream which will write deflated output to 
   * the specified output stream.
   * @param out The underlying stream to which output will be written
   */
  public ZlibOutputStream(OutputStream out) {
    super(out);
  }

  /**
   * Instantiates a new ZlibOutputStream which will write deflated output to 
   * the specified output stream.
   * @param out The underlying stream to which output will be written
   * @param autoFlush The auto-flush setting of the stream
   */
  public ZlibOutputStream(OutputStream out, boolean autoFlush) {
    super(out);
    setAutoFlush(autoFlush);
  }

  @Override
  public void write(byte[] data, int offset, int size) throws IOException {
    // The checksum covers the uncompressed input bytes. It is updated only after the base write
    // succeeds.
    super.write(data, offset, size);

    checksum.update(data, offset, size);
  }
	
  @Override
  protected void writeHeader() throws IOException {
    output.writeBytes(ZLIB_HEADER, 0, ZLIB_HEADER.length);
  }

  @Override
  protected void writeTrailer() throws IOException {
    // The trailer holds the checksum of all data written, and follows the deflated stream.
    byte[] sum = checksum.getBytes();

    output.writeBytes(sum, 0, sum.length);
  }
}
