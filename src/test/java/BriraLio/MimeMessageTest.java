/*
 * Tests MimeMessage and its MimeMessageFacade wrapper in both directions. On the writing side, it
 * builds multipart bodies with quoted-printable, uuencoded and streamed parts to bytes, an
 * OutputStream and a file. On the reading side, it parses bytes, streams and files into decoded
 * part bodies and headers, and checks that what the facade writes parses back to the same parts.
 * It also covers the properties that change parsing, the numeric error codes and progress
 * reporting. All text goes through ISO-8859-1, so each byte 0–255 maps to one char and binary data
 * survives as a String.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.api.function.Executable;

class MimeMessageTest {
  /**
   * Holds bytes 0 and 0xFF, so a lossy text conversion or encoding would show as a mismatch.
   */
  private static final byte[] BINARY = { 0, 1, 2, (byte) 0xFF, 'C', 'a', 't' };

  /**
   * A message with a quoted-printable part (with transport padding and a soft break at its end), a
   * uuencoded and a BinHex part, a folded, encoded Subject and a word in an unknown charset.
   */
  private static final String PARSED = "MIME-Version: 1.0\r\n"
      + "Content-Type: multipart/mixed; boundary=\"b1\"\r\n"
      + "Subject: =?UTF-8?Q?caf=C3=A9?=\r\n =?UTF-8?B?IG9r?=\r\nX-Old: =?x-unknown?Q?abc?=\r\n\r\n"
      + "preamble\r\n"
      + "--b1\r\nContent-Type: text/plain\r\nContent-Transfer-Encoding: quoted-printable\r\n"
      + "Content-Disposition: form-data; name=\"note\"\r\n\r\n"
      + "caf=C3=A9 =3D soft= \r\nbreak \r\nend=\r\n"
      + "--b1\r\nContent-Transfer-Encoding: x-uuencode\r\nContent-Disposition: attachment; filename=\"a.bin\"\r\n\r\n"
      + "begin 644 a.bin\r\n'``$\"_T-A=```\r\n`\r\nend\r\n"
      + "--b1\r\nContent-Type: application/mac-binhex40\r\n\r\n"
      + "(This file must be converted with BinHex 4.0)\r\n"
      + ":\"@%ZG(Kd!&4&@&4dG(Kd!*!&&3#3\"0r[6@&M)*!!)'4KG'%JHT!+jAX!!!:\r\n"
      + "--b1--\r\n";

  private static byte[] bytes(String s) {
    return s.getBytes(StandardCharsets.ISO_8859_1);
  }

  private static String text(byte[] b) {
    return new String(b, StandardCharsets.ISO_8859_1);
  }

  private static InputStream stream(String s) {
    return new ByteArrayInputStream(bytes(s));
  }

  /**
   * Part 0 is quoted-printable form data named "note". Part 1 is the binary uuencoded as
   * attachment "a.bin". Part 2 is a stream named "up" whose length is set to 9, the byte count of
   * "raw\r\ndata" (3 + 2 + 4).
   */
  private static MimeMessageFacade buildThreeParts() {
    MimeMessageFacade f = new MimeMessageFacade();
    f.addPartText("a=b tail \r\nline2");
    f.setPartContentType(0, "text/plain");
    f.setPartEncoding(0, "quoted-printable");
    f.setPartDisposition(0, "form-data");
    f.setPartName(0, "note");
    f.addPartBytes(BINARY);
    f.setPartEncoding(1, "x-uuencode");
    f.setPartDisposition(1, "attachment");
    f.setPartFileName(1, "a.bin");
    f.addNamedPartStream(stream("raw\r\ndata"), "up");
    f.setPartLength(2, 9);
    return f;
  }

  /**
   * A failure may surface as a MimeRuntimeException wrapping a StreamException, or as the
   * StreamException itself. Any other type fails the cast, so the test also checks the exception
   * type.
   */
  private static int code(Executable action) {
    Throwable e = assertThrows(RuntimeException.class, action);
    return ((StreamException) (e instanceof MimeRuntimeException ? e.getCause() : e)).getCode();
  }

  @Test
  void facadeBuildsTheMultipartBodyToBytesStreamAndFile(@TempDir Path dir) throws Exception {
    MimeMessageFacade f = buildThreeParts();
    // Once flush has run, getPreamble returns the generated boundary, which starts with
    // "boundary".
    f.flush();
    String b = "--" + f.getPreamble();
    assertTrue(f.getPreamble().startsWith("boundary"));
    // The body starts with CRLF before the first delimiter. In quoted-printable "=" becomes =3D
    // and a space before a line break becomes =20. The uuencode begin line says "data" instead of
    // the part's file name. The stream part has no Content-Type line.
    assertEquals("\r\n" + b + "\r\n"
        + "Content-Type: text/plain\r\nContent-Transfer-Encoding: quoted-printable\r\n"
        + "Content-Disposition: form-data; name=\"note\"\r\n\r\n"
        + "a=3Db tail=20\r\nline2\r\n" + b + "\r\n"
        + "Content-Transfer-Encoding: x-uuencode\r\nContent-Disposition: attachment; filename=\"a.bin\"\r\n\r\n"
        + "begin 644 data\r\n'``$\"_T-A=```\r\n`\r\nend\r\n" + b + "\r\n"
        + "Content-Disposition: form-data; name=\"up\"\r\n\r\nraw\r\ndata\r\n" + b + "--\r\n", text(f.getBytes()));

    // The stream part is read (and closed) by each write, so it gets a fresh stream.
    byte[] written = f.getBytes();
    f.setPartInputStream(2, stream("raw\r\ndata"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    f.writeTo(out);
    assertArrayEquals(written, out.toByteArray());

    Path file = dir.resolve("out.mime");
    f.setPartInputStream(2, stream("raw\r\ndata"));
    // With setTextContent naming a path, close writes the message to that file, and the bytes must
    // match the earlier write.
    f.setTextContent(file.toString());
    f.close();
    assertArrayEquals(written, Files.readAllBytes(file));
  }

  @Test
  void messageWithHeadersAndAFilePartWritesTheVersionHeaderAndReadsBack(@TempDir Path dir) throws Exception {
    Path data = dir.resolve("part.txt");
    Files.write(data, bytes("from a file"));
    // No listener is given, so nothing is reported during the calls below.
    MimeMessage mm = new MimeMessage(null, null);
    // With IncludeHeaders set, the root MIME-Version and Content-Type headers are written ahead of
    // the first delimiter.
    mm.handleProperty(new PropertyRequest("IncludeHeaders", "true"));
    mm.setBoundary("xyz");
    mm.addPart(new MimePart());
    // A file name set on a part makes the part read its body from that file. The output then shows
    // no filename parameter, only the name set below.
    mm.setPartFilename(0, data.toString());
    mm.setPartContentType(0, "text/plain");
    mm.setPartContentId(0, "<c1>");
    mm.setPartDescription(0, "notes");
    mm.setPartName(0, "n");
    mm.writeToBytes();
    assertEquals("MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"xyz\"\r\n\r\n"
        + "--xyz\r\nContent-Type: text/plain\r\nContent-ID: <c1>\r\nContent-Description: notes\r\n"
        + "Content-Disposition: form-data; name=\"n\"\r\n\r\nfrom a file\r\n--xyz--\r\n", text(mm.getBody()));

    // A long header is folded at 70 characters and unfolded again by the parser.
    String longValue = "word ".repeat(30).trim();
    mm.getHeaders().add(new MimeHeader("X-Note", longValue));
    mm.writeToBytes();
    for (String line : text(mm.getBody()).split("\r\n"))
      assertTrue(line.length() <= 70, line);

    // Each header reaches the listener with its part's index, -1 for the root.
    List<String> reported = new ArrayList<>();
    // The listener records each header as its part index and name, which shows the order the
    // parser reports them in.
    MimeMessage back = new MimeMessage(new Listener() {
      public void onData(int partIndex, String name, byte[] data) {
        reported.add(partIndex + " " + name);
      }

      public void onProgress(int percentComplete) {
      }
    }, null);
    back.setBody(mm.getBody());
    back.encodeFromBytes();
    assertEquals(List.of("-1 MIME-Version", "-1 Content-Type", "-1 X-Note", "0 Content-Type", "0 Content-ID",
        "0 Content-Description", "0 Content-Disposition"), reported);
    // Index 2 is X-Note because MIME-Version and Content-Type come before it. The unfolded value
    // must equal the original exactly.
    assertEquals(longValue, ((MimeHeader) back.getHeaders().elementAt(2)).getValue());
    assertEquals(1, back.getParts().size());
    assertEquals("text/plain", back.getPart(0).getContentType());
    assertEquals("from a file", text(back.getPartData(0)));
  }

  @Test
  void facadeParsesBytesStreamAndFileWithDecodedBodiesAndHeaders(@TempDir Path dir) throws Exception {
    Path file = dir.resolve("in.mime");
    Files.write(file, bytes(PARSED));
    // The same message is loaded three ways: setBytes followed by commit, load from a stream, and
    // setTextContent with a path followed by connect.
    MimeMessageFacade fromBytes = new MimeMessageFacade();
    fromBytes.setBytes(bytes(PARSED));
    fromBytes.commit();
    MimeMessageFacade fromStream = new MimeMessageFacade();
    fromStream.load(stream(PARSED));
    MimeMessageFacade fromFile = new MimeMessageFacade();
    fromFile.setTextContent(file.toString());
    fromFile.connect();

    for (MimeMessageFacade f : new MimeMessageFacade[] { fromBytes, fromStream, fromFile }) {
      assertEquals(3, f.getPartCount());
      // Header index 2 is Subject. Its two encoded words, split across a fold, decode into one
      // value.
      assertEquals("Subject", f.getHeaderName(2));
      assertEquals("caf\u00e9 ok", f.getHeaderValue(2));
      // A word in an unknown charset is kept as written rather than decoded.
      assertEquals("=?x-unknown?Q?abc?=", f.getHeaderValue(3));
      assertEquals("note", f.getPartName(0));
      // =C3=A9 becomes the UTF-8 é and =3D becomes "=". "= " before a line break is still a soft
      // break. Trailing padding spaces before a break are dropped, and the final "end=" soft break
      // removes the line end before the delimiter.
      assertArrayEquals("caf\u00e9 = softbreak\r\nend".getBytes(StandardCharsets.UTF_8), f.getPartBytes(0));
      assertEquals("a.bin", f.getPartFileName(1));
      assertArrayEquals(BINARY, f.getPartBytes(1));
      // The BinHex part is identified by its content type alone and is checked against its decoded
      // bytes.
      assertEquals("Mac \u0090 data zzzzzzzzzz", text(f.getPartBytes(2)));
    }
    // The root body of a multipart parse is its preamble.
    assertEquals("preamble\r\n", text(fromBytes.getBytes()));
  }

  @Test
  void whatTheFacadeWritesItReadsBackToTheSameParts() {
    MimeMessageFacade f = buildThreeParts();
    // Non-ASCII header text is written as encoded words.
    String fileName = "r\u00e9sum\u00e9 \u65e5\u672c.txt";
    f.setPartFileName(2, fileName);
    f.flush();

    MimeMessageFacade back = new MimeMessageFacade();
    back.setBytes(f.getBytes());
    // The facade's content type is the root header block the session parses with.
    back.setContentType("Content-Type: multipart/mixed; boundary=\"" + f.getPreamble() + "\"");
    back.commit();
    assertEquals(3, back.getPartCount());
    assertEquals("note", back.getPartName(0));
    assertEquals("quoted-printable", back.getPartEncoding(0));
    // The trailing space and the "=" written as =20 and =3D decode back exactly.
    assertEquals("a=b tail \r\nline2", text(back.getPartBytes(0)));
    assertEquals("a.bin", back.getPartFileName(1));
    assertArrayEquals(BINARY, back.getPartBytes(1));
    assertEquals("up", back.getPartName(2));
    assertEquals(fileName, back.getPartFileName(2));
    assertEquals("raw\r\ndata", text(back.getPartBytes(2)));
  }

  /**
   * Properties are given as name, value pairs and applied before the body is parsed.
   */
  private static MimeMessage parse(String message, String... properties) {
    MimeMessage mm = new MimeMessage(null, null);
    for (int i = 0; i < properties.length; i += 2)
      mm.handleProperty(new PropertyRequest(properties[i], properties[i + 1]));
    mm.setBody(bytes(message));
    mm.encodeFromBytes();
    return mm;
  }

  @Test
  void propertiesLimitPartsAllowAMissingBoundaryAndCheckTheVersion() {
    String twoParts = "Content-Type: multipart/mixed; boundary=b\r\n\r\n--b\r\n\r\none\r\n--b\r\n\r\ntwo\r\n--b--\r\n";
    assertEquals(2, parse(twoParts).getParts().size());
    // With MaxParts 1, only the first part is kept. The property can then be read back by its
    // lowercase name.
    MimeMessage limited = parse(twoParts, "MaxParts", "1");
    assertEquals(1, limited.getParts().size());
    assertEquals("1", limited.getHeader("maxparts"));

    // There is no closing delimiter. By default this is error 282, but with AllowMissingBoundary
    // the rest of the input becomes the part's body.
    String unclosed = "Content-Type: multipart/mixed; boundary=b\r\n\r\n--b\r\n\r\nhello";
    assertEquals(282, code(() -> parse(unclosed)));
    MimeMessage allowed = parse(unclosed, "AllowMissingBoundary", "true");
    assertEquals("hello", text(allowed.getPartData(0)));

    // With RequireVersionHeader, both an absent header and version 2.0 give 281. Version 1.0
    // followed by a comment passes.
    assertEquals(281, code(() -> parse(twoParts, "RequireVersionHeader", "true")));
    assertEquals(281, code(() -> parse("MIME-Version: 2.0\r\n" + twoParts, "RequireVersionHeader", "true")));
    assertEquals(2, parse("MIME-Version: 1.0 (made here)\r\n" + twoParts, "RequireVersionHeader", "true").getParts().size());
    // An unknown property name gives 202.
    assertEquals(202, code(() -> parse(twoParts, "NoSuchProperty", "1")));
  }

  @Test
  void errorPathsCarryTheirCodes(@TempDir Path dir) {
    MimeMessage mm = parse("Content-Type: multipart/mixed; boundary=b\r\n\r\n--b\r\n\r\none\r\n--b--\r\n");
    // The message has one part, so index 1 gives 202. truncateParts rejects both -1 and 101 with
    // 280.
    assertEquals(202, code(() -> mm.getPartData(1)));
    assertEquals(280, code(() -> mm.truncateParts(-1)));
    assertEquals(280, code(() -> mm.truncateParts(101)));

    MimeMessageFacade f = new MimeMessageFacade();
    // This stream is empty and, as the InputStream default, has no mark support. Loading it gives
    // 290.
    InputStream forwardOnly = new InputStream() {
      public int read() {
        return -1;
      }
    };
    assertEquals(290, code(() -> f.load(forwardOnly)));
    f.setTextContent(dir.resolve("missing.mime").toString());
    // A path to a file that does not exist makes connect fail with 303.
    assertEquals(303, code(() -> f.connect()));

    // A listener that starts a second action while the first still runs.
    MimeMessage[] busy = new MimeMessage[1];
    busy[0] = new MimeMessage(new Listener() {
      public void onData(int partIndex, String name, byte[] data) {
      }

      public void onProgress(int percentComplete) {
        // Calling clear from the progress callback while encodeFromBytes is still running gives
        // 284.
        busy[0].clear();
      }
    }, null);
    busy[0].setBody(bytes("Content-Type: text/plain\r\n\r\nbody"));
    assertEquals(284, code(() -> busy[0].encodeFromBytes()));
  }

  @Test
  void progressStaysWithinZeroToHundredForPartsOverTwentyOneMegabytes() {
    List<Integer> seen = new ArrayList<>();
    MimeMessage mm = new MimeMessage(new Listener() {
      public void onData(int partIndex, String name, byte[] data) {
      }

      public void onProgress(int percentComplete) {
        seen.add(percentComplete);
      }
    }, null);
    // The stream's declared length drives the progress share; only its real bytes are read.
    MimePart big = new MimePart(stream("big"));
    // 30,000,000 is above 21,474,836, the largest value whose product with 100 still fits in an
    // int. Only the three real bytes "big" are read.
    big.setLength(30_000_000);
    mm.addPart(big);
    mm.addPart(new MimePart(bytes("small")));
    mm.writeToBytes();
    assertFalse(seen.isEmpty());
    assertTrue(seen.stream().allMatch(p -> p >= 0 && p <= 100), seen.toString());
  }
}
