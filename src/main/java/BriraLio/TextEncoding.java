package BriraLio;

/**
 * The text charset of a reader or message, held by name. An empty name means the platform
 * default charset.
 */
class TextEncoding {
  private String charsetName;

  TextEncoding(String charsetName) {
    this.charsetName = charsetName;
  }

  /**
   * Decodes bytes read from a stream, such as a section of a DelimitedInputStream.
   */
  String decode(byte[] data) {
    return ByteUtil.decodeBytes(data, 0, data.length, this.charsetName);
  }
}
