package BriraLio;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text charset of a reader or message, held by name. An empty name means the platform
 * default charset.
 */
class TextEncoding {
  /**
   * An RFC 2047 encoded word: =?charset?B or Q?text?=
   */
  private static final Pattern ENCODED_WORD = Pattern.compile("=\\?([^?]+)\\?([BbQq])\\?([^?]*)\\?=");

  private String charsetName;

  TextEncoding(String charsetName) {
    this.charsetName = charsetName;
  }

  String getCharsetName() {
    return this.charsetName;
  }

  /**
   * Decodes bytes read from a stream, such as a section of a DelimitedInputStream.
   */
  String decode(byte[] data) {
    return ByteUtil.decodeBytes(data, 0, data.length, this.charsetName);
  }

  static String decodeString(byte[] data, String charsetName) {
    return ByteUtil.decodeBytes(data, 0, data.length, charsetName);
  }

  static byte[] encodeString(String text, String charsetName) {
    return ByteUtil.toBytes(text, charsetName);
  }

  static byte[] encodeDefault(String text) {
    return ByteUtil.toBytes(text, "");
  }

  /**
   * Returns prefix + value as a header field, folded at spaces (RFC 5322 2.2.3) so that lines
   * stay within maxLine characters where a space allows it; the first line breaks only inside
   * the value. A value with characters outside ASCII is written as RFC 2047 encoded words,
   * because the message writes header text one byte per character.
   */
  String foldHeader(String prefix, String value, int maxLine) {
    if (!value.chars().allMatch(c -> c < 128))
      value = encodeWords(value);
    String text = prefix + value;
    StringBuilder out = new StringBuilder();
    int start = 0;
    int floor = prefix.length();
    while (text.length() - start > maxLine) {
      int cut = text.lastIndexOf(' ', start + maxLine);
      if (cut <= floor)
        cut = text.indexOf(' ', start + maxLine);
      if (cut < 0)
        break;
      // The continuation line starts with the space, which unfolding keeps.
      out.append(text, start, cut).append("\r\n");
      start = cut;
      floor = cut;
    }
    return out.append(text.substring(start)).toString();
  }

  /**
   * Encodes the stretch from the first to the last word with non-ASCII characters, so that a
   * parameter keeps its name and quotes (filename="=?UTF-8?B?...?="). The stretch becomes UTF-8
   * "B" words of at most eight characters each, so that each fits on a folded line;
   * decodeHeaderValue drops the spaces between them again.
   */
  private static String encodeWords(String value) {
    int start = 0, stop = value.length() - 1;
    while (value.charAt(start) < 128)
      start++;
    while (value.charAt(stop) < 128)
      stop--;
    while (start > 0 && " \"".indexOf(value.charAt(start - 1)) < 0)
      start--;
    while (++stop < value.length() && " \"".indexOf(value.charAt(stop)) < 0) {
    }
    StringBuilder out = new StringBuilder(value.substring(0, start));
    for (int i = start, end; i < stop; i = end) {
      end = value.offsetByCodePoints(i, Math.min(8, value.codePointCount(i, stop)));
      out.append(i > start ? " =?UTF-8?B?" : "=?UTF-8?B?");
      out.append(Base64.getEncoder().encodeToString(value.substring(i, end).getBytes(StandardCharsets.UTF_8))).append("?=");
    }
    return out.append(value.substring(stop)).toString();
  }

  /**
   * Decodes the RFC 2047 encoded words in a header value. White space between two encoded
   * words is dropped, as the RFC says.
   */
  String decodeHeaderValue(String value) {
    Matcher word = ENCODED_WORD.matcher(value);
    StringBuilder out = new StringBuilder();
    int end = 0;
    while (word.find()) {
      String between = value.substring(end, word.start());
      if (end == 0 || !between.isBlank())
        out.append(between);
      try {
        byte[] raw = word.group(2).equalsIgnoreCase("B") ? Base64.getDecoder().decode(word.group(3)) : decodeQ(word.group(3));
        out.append(new String(raw, Charset.forName(word.group(1))));
      }
      catch (IllegalArgumentException e) {
        // An unknown charset or a malformed word must not stop the message from being read
        // (RFC 2047 6.3), so the word is kept as it is.
        out.append(word.group());
      }
      end = word.end();
    }
    return out.append(value.substring(end)).toString();
  }

  /**
   * The Q encoding: quoted-printable with "_" for a space.
   */
  private static byte[] decodeQ(String text) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '=' && i + 2 < text.length()) {
        out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else
        out.write(c == '_' ? ' ' : c);
    }
    return out.toByteArray();
  }
}
