package BriraLio;

import java.nio.ByteBuffer;
import java.util.zip.Adler32;

/**
 * The Adler-32 checksum that ends a zlib (RFC 1950) stream.
 */
class ZlibChecksum {
  private Adler32 adler = new Adler32();

  void update(byte[] data, int offset, int length) {
    adler.update(data, offset, length);
  }

  /**
   * The checksum as the four trailer bytes, most significant first.
   */
  byte[] getBytes() {
    return ByteBuffer.allocate(4).putInt((int) adler.getValue()).array();
  }
}
