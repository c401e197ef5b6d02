/*
 * Checks ZlibOutputStream against java.util.zip. The output must start with the 0x78 0x9C zlib
 * header, end with the big-endian Adler-32 of the input and inflate back to the input. Repetitive
 * text must shrink below a tenth of its size. Empty input and auto flush get their own cases.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Adler32;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import org.junit.jupiter.api.Test;

class ZlibOutputStreamTest {
  /** Inflates a zlib stream; the Inflater itself rejects a wrong Adler-32 trailer. */
  private static byte[] inflate(byte[] z) throws DataFormatException {
    Inflater inf = new Inflater();
    inf.setInput(z);
    // The test text is 23 × 2000 = 46000 bytes, so one 100000-byte buffer holds anything inflated
    // here.
    byte[] buf = new byte[100000];
    int n = inf.inflate(buf);
    return Arrays.copyOf(buf, n);
  }

  @Test
  void writesAZlibStreamThatInflatesBackToTheInput() throws Exception {
    byte[] text = "hello hello hello zlib ".repeat(2000).getBytes(StandardCharsets.US_ASCII);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ZlibOutputStream z = new ZlibOutputStream(out);
    // Single bytes go through the array write, so the checksum sees them too.
    z.write(text[0]);
    z.write(text, 1, text.length - 2);
    z.write(text[text.length - 1]);
    z.close();
    byte[] got = out.toByteArray();
    assertEquals(0x78, got[0]);
    assertEquals((byte) 0x9C, got[1]);
    assertTrue(got.length < text.length / 10);
    Adler32 adler = new Adler32();
    adler.update(text);
    // Rebuilds the trailer big-endian from the last four bytes; the top byte is masked as a long
    // so that shifting it by 24 cannot make the value negative.
    long trailer = ((got[got.length - 4] & 0xffL) << 24) | ((got[got.length - 3] & 0xff) << 16)
        | ((got[got.length - 2] & 0xff) << 8) | (got[got.length - 1] & 0xff);
    assertEquals(adler.getValue(), trailer);
    assertArrayEquals(text, inflate(got));
  }

  @Test
  void emptyInputStillHasHeaderAndTrailer() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new ZlibOutputStream(out).close();
    byte[] got = out.toByteArray();
    assertArrayEquals(new byte[] { 0x78, (byte) 0x9C }, Arrays.copyOf(got, 2));
    // Adler-32 starts at 1, so with no data the trailer is 0, 0, 0, 1.
    assertArrayEquals(new byte[] { 0, 0, 0, 1 }, Arrays.copyOfRange(got, got.length - 4, got.length));
    assertEquals(0, inflate(got).length);
  }

  @Test
  void autoFlushPassesEachWriteOnAtOnce() throws IOException, DataFormatException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ZlibOutputStream z = new ZlibOutputStream(out, true);
    z.write("abc".getBytes(StandardCharsets.US_ASCII));
    // No close is called, so the compressed bytes of abc must already be in out right after the
    // write.
    assertEquals("abc", new String(inflate(out.toByteArray()), StandardCharsets.US_ASCII));
  }
}
