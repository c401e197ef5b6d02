/*
 * Drives DelimitedInputStream the way a multipart parser does: reading up to a delimiter,
 * switching delimiters between sections, optionally requiring a boundary byte after the delimiter,
 * and tracking the position just past what was consumed. chunked caps each read so the same
 * message is split at many points, and bytes and text convert one byte per char through
 * ISO-8859-1.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class DelimitedInputStreamTest {
  /**
   * Ends a header block: the CRLF that ends the last header line plus an empty line.
   */
  private static final byte[] BLANK_LINE = bytes("\r\n\r\n");

  private static byte[] bytes(String s) {
    return s.getBytes(StandardCharsets.ISO_8859_1);
  }

  private static String text(byte[] b) {
    return new String(b, StandardCharsets.ISO_8859_1);
  }

  /** A source that hands out at most chunk bytes per read, as a network stream may. */
  private static InputStream chunked(byte[] data, int chunk) {
    return new FilterInputStream(new ByteArrayInputStream(data)) {
      @Override
      public int read(byte[] b, int off, int len) throws IOException {
        // Only the requested length is capped; a shorter count or -1 at the end passes through.
        return super.read(b, off, Math.min(len, chunk));
      }
    };
  }

  @Test
  void readReturnsMinusTwoAtEachDelimiterAndMinusOneAtTheEnd() throws IOException {
    DelimitedInputStream in = new DelimitedInputStream(new ByteArrayInputStream(bytes("a;b;;c")), bytes(";"));
    List<Integer> got = new ArrayList<>();
    int c;
    while ((c = in.read()) != -1)
      got.add(c);
    // Each delimiter is reported as -2 in place of its bytes, so ";;" gives two in a row.
    assertEquals(Arrays.asList((int) 'a', -2, (int) 'b', -2, -2, (int) 'c'), got);
    assertEquals(6, in.getPosition());

    // A delimiter near the end leaves the read position past the search limit.
    in = new DelimitedInputStream(new ByteArrayInputStream(bytes("ab<|>c")), bytes("<|>"));
    got.clear();
    while ((c = in.read()) != -1)
      got.add(c);
    assertEquals(Arrays.asList((int) 'a', (int) 'b', -2, (int) 'c'), got);
  }

  /**
   * The sequence MimeMessage.parseStream drives: the header block up to a blank line, the
   * preamble up to the first boundary, then per part its header block and its body up to the
   * next boundary, with byte positions. The body is longer than the 20000-byte read buffer.
   */
  @Test
  void splitsAMultipartMessageSectionBySection() throws IOException {
    char[] big = new char[30000];
    Arrays.fill(big, 'x');
    String longBody = new String(big);
    String msg = "Content-Type: multipart/mixed; boundary=abc\r\n\r\npre\r\n--abc\r\nA: 1\r\n\r\n"
        + longBody + "\r\n--abc\r\n\r\nshort--abcd\r\n--abc--\r\n";
    byte[] data = bytes(msg);
    // 7 splits delimiters across reads, 4096 splits the long body, and data.length delivers the
    // whole message in one read.
    for (int chunk : new int[] { 7, 4096, data.length }) {
      DelimitedInputStream in = new DelimitedInputStream(chunked(data, chunk), BLANK_LINE);
      assertEquals("Content-Type: multipart/mixed; boundary=abc", text(in.readBytes()));
      long bodyStart = in.getPosition();
      assertEquals(msg.indexOf("pre"), bodyStart);

      in.setRequireBoundary(true);
      in.setDelimiter(bytes("--abc"));
      // Skips the preamble; the position lands just after the first "--abc", at its index plus its
      // 5 bytes.
      in.readString(new TextEncoding(""));
      assertEquals(msg.indexOf("--abc") + 5, in.getPosition());

      List<String> parts = new ArrayList<>();
      while (true) {
        in.setRequireBoundary(false);
        in.setDelimiter(BLANK_LINE);
        byte[] line = in.readBytes();
        // A line beginning with "--" is the rest of the closing "--abc--", so no part follows.
        if (ByteArrayBuilder.startsWith(line, bytes("--")))
          break;
        long start = in.getPosition();
        in.setRequireBoundary(true);
        in.setDelimiter(bytes("--abc"));
        assertTrue(in.consumeUntilDelimiter());
        // position - 7 drops the "\r\n--abc" (2 + 5 bytes) that ends each part's body.
        parts.add(text(line).trim() + "|" + msg.substring((int) start, (int) (in.getPosition() - 7)));
      }
      // The second part's empty header trims to "", and "--abcd" inside its body is not taken as a
      // boundary.
      assertEquals(Arrays.asList("A: 1|" + longBody, "|short--abcd"), parts, "chunk " + chunk);
      assertEquals(-1, in.read(new byte[10], 0, 10));
      assertEquals(data.length, in.getTotalBytesRead());
      assertEquals(data.length, in.getPosition());
    }
  }

  @Test
  void requireBoundaryAcceptsOnlyADelimiterFollowedByABoundaryByte() throws IOException {
    // The three "--abc" are followed by 'd', '-' and a tab: the loose reader splits at each of
    // them, the strict one only at the last two.
    String data = "x--abcd y--abc-z--abc\tw";
    DelimitedInputStream loose = new DelimitedInputStream(new ByteArrayInputStream(bytes(data)), bytes("--abc"));
    assertEquals("x", text(loose.readBytes()));
    assertEquals("d y", text(loose.readBytes()));

    DelimitedInputStream strict = new DelimitedInputStream(new ByteArrayInputStream(bytes(data)), bytes("--abc"));
    strict.setRequireBoundary(true);
    strict.setDelimiter(bytes("--abc"));
    assertEquals("x--abcd y", text(strict.readBytes()));
    assertEquals("-z", text(strict.readBytes()));
    assertEquals("\tw", text(strict.readBytes()));
    // At the end readBytes gives an empty array, not null.
    assertEquals(0, strict.readBytes().length);

    // A delimiter that ends the bytes read so far is not judged by the unfilled buffer after it.
    strict = new DelimitedInputStream(chunked(bytes("x--abc\r\ny"), 6), bytes("--abc"));
    strict.setRequireBoundary(true);
    strict.setDelimiter(bytes("--abc"));
    assertEquals('x', strict.read());
    assertEquals(-2, strict.read());
  }

  @Test
  void readStringDecodesWithTheCharsetAndConsumeReportsTheEnd() {
    byte[] data = "é;ü".getBytes(StandardCharsets.UTF_8);
    DelimitedInputStream in = new DelimitedInputStream(new ByteArrayInputStream(data), bytes(";"));
    // é is two UTF-8 bytes, so the position after "é;" is 3.
    assertEquals("é", in.readString(new TextEncoding("UTF-8")));
    assertEquals(3, in.getPosition());
    // The source bytes pulled into the buffer, which MimeMessage skips back over.
    assertEquals(data.length, in.getTotalBytesRead());
    // No further ';' is found, so the call reports false and leaves the position at the end of the
    // data.
    assertFalse(in.consumeUntilDelimiter());
    assertEquals(data.length, in.getPosition());
  }

  @Test
  void readFailuresBecomeStreamExceptions() {
    IOException broken = new IOException("broken");
    InputStream failing = new InputStream() {
      @Override
      public int read() throws IOException {
        throw broken;
      }
    };
    StreamException e = assertThrows(StreamException.class,
        () -> new DelimitedInputStream(failing, bytes(";")).consumeUntilDelimiter());
    assertEquals(305, e.getCode());
    e = assertThrows(StreamException.class, () -> new DelimitedInputStream(failing, bytes(";")).readBytes());
    assertSame(broken, e.getCause());
  }
}
