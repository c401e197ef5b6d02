package BriraLio;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} that reads through the contents of the source
 * {@link InputStream} until it encounters a delimiter.  When a read call
 * reaches the delimiter, it skips past it and returns -2; the following
 * read calls resume from past the delimiter.
 */
class DelimitedInputStream extends InputStream {
  /**
   * The source input stream.
   */
  private InputStream source;

  /**
   * Whether there is still content waiting to be processed in the stream.
   */
  private boolean hasMore = true;

  /**
   * The boundary to search for.
   */
  private byte[] delimiter;
  
  /**
   * The size to make the read buffer.
   */
  private int bufferSize = 20000;

  /**
   * The total number of bytes that have been read from the source.
   */
  private long bytesRead = 0;

  /**
   * The position of the cursor in the buffer.
   */
  private int readPos = 0;

  /**
   * The position of the nearest found delimiter.  This will be past the
   * filled portion of the buffer if no delimiter has been found in it yet.
   */
  private int nextMatch;
  
  /**
   * The farthest point in the buffer to search before hitting the end of it.
   */
  private int searchLimit = 0;

  /**
   * The end of the filled portion of the buffer.
   */
  private int filled = 0;

  /**
   * The buffer of read bytes.
   */
  private byte[] buffer;

  /**
   * An exception that happened while reading that we will throw later.
   */
  IOException pendingError = null;
  
  /**
   * Whether a delimiter has been read past since the delimiter was last set.
   */
  private boolean matched = false;

  /**
   * Whether the delimiter must be followed by '-', a line break, a space or
   * a tab in order to be considered a boundary.
   */
  private boolean requireBoundary = false;

  /**
   * Creates a new DelimitedInputStream
   * @param source The source input stream.
   * @param delimiter The delimiter to search for.
   */
  DelimitedInputStream(InputStream source, byte[] delimiter) {
    // A "not found" position past the buffer, so readPos cannot equal it before the first search.
    this.nextMatch = this.bufferSize + 1;
    this.buffer = new byte[this.bufferSize];

    this.source = source;
    this.delimiter = delimiter;
  }

  /**
   * Finds the next delimiter in the read buffer and stores its position in the
   * {@link #nextMatch} field, or past the filled portion of the buffer if it
   * was not found.  If the requireBoundary flag is set, all occurrences of the
   * token not followed by '-', a line break, a space or a tab will be ignored.
   */
  private void findNextDelimiter() {
    // This is the last start position where a whole delimiter still fits in the filled bytes.
    // read() refills on reaching it, so a delimiter split across two reads is still found.
    // Example: with 20000 bytes filled and a 10-byte delimiter, the limit is 19991.
    this.searchLimit = this.filled - this.delimiter.length + 1;
    int start = this.readPos;
    int match;
    do {
      // With requireBoundary set, a match not followed by a boundary byte is skipped and the
      // search resumes just after it. A match whose next byte would lie past the filled bytes is
      // accepted without that check.
      match = ByteArrayBuilder.indexOfFrom(this.buffer, this.delimiter, start, this.filled);
      start = match + this.delimiter.length;
    } while (this.requireBoundary &&
             match != -1 &&
             this.filled > match + this.delimiter.length &&
             !(this.buffer[match + this.delimiter.length] == '-' ||
               this.buffer[match + this.delimiter.length] == '\r' ||
               this.buffer[match + this.delimiter.length] == '\n' ||
               this.buffer[match + this.delimiter.length] == ' ' ||
               this.buffer[match + this.delimiter.length] == '\t'));

    // When there is no match, filled + 1 is stored. read() reaches searchLimit and refills before
    // readPos could get there.
    this.nextMatch = match != -1 ? match : this.filled + 1;
  }

  /**
   * Allows setting whether the delimiter must be followed by '-', a line
   * break, a space or a tab.
   * @param requireBoundary Whether the delimiter must be followed by a boundary character.
   */
  public void setRequireBoundary(boolean requireBoundary) {
    this.requireBoundary = requireBoundary;
  }

  /**
   * Changes the delimiter to look for in the stream.
   * @param newDelimiter The new delimiter to look for.
   */
  void setDelimiter(byte[] newDelimiter) {
    this.matched = false;
    this.delimiter = newDelimiter;
    // Refill first when fewer unread bytes remain than the new delimiter's length, so the search
    // has room to match.
    if (this.readPos + this.delimiter.length > this.filled)
      this.fillBuffer();
    this.findNextDelimiter();
  }

  /**
   * Moves the remaining unread bytes to the beginning of the buffer, and
   * attempts to read extra bytes into the buffer if there is still data to
   * be read from the stream.
   */
  private void fillBuffer() {
    // Shift the unread bytes to the front. searchLimit moves by the same amount so it keeps
    // pointing at the same data.
    int remain = this.filled - this.readPos;
    System.arraycopy(this.buffer, this.readPos, this.buffer, 0, remain);
    this.searchLimit -= this.readPos;
    this.readPos = 0;

    try {
      int got = this.source.read(this.buffer, remain, this.bufferSize - remain);
      // Once the source returns -1, read() only drains what is buffered and reports no further
      // delimiters.
      this.hasMore = got != -1;
      if (!this.hasMore)
        got = 0;
      this.filled = remain + got;
      this.bytesRead += got;
    }
    catch (IOException e) {
      // The failure is kept and thrown by the next read call; filled is left unchanged.
      this.pendingError = e;
    }
  }

  /**
   * Replaces the buffer with one of the given size, keeping the unread bytes
   * at its beginning, and reads more bytes from the source after them.
   */
  private void resizeBuffer(int newSize) {
    int remain = this.filled - this.readPos;
    byte[] oldBuffer = this.buffer;
    this.bufferSize = newSize;
    this.buffer = new byte[this.bufferSize];
    System.arraycopy(oldBuffer, this.readPos, this.buffer, 0, remain);
    this.readPos = 0;

    try {
      int got = this.source.read(this.buffer, remain, newSize - remain);
      this.hasMore = got != -1;
      if (!this.hasMore)
        got = 0;
      this.filled = remain + got;
      this.bytesRead += got;
    }
    catch (IOException e) {
      this.pendingError = e;
    }
  }

  /**
   * Reads the next byte in the stream and returns it, -1 at the end of the
   * stream, or -2 when a delimiter has been reached and skipped.
   */
  public int read()
  throws IOException {
    if (this.pendingError != null)
      throw this.pendingError;

    byte out;
    if (!this.hasMore) {
      if (this.readPos < this.filled) {
        out = this.buffer[this.readPos++];
      }
      else {
        return -1;
      }
    }
    else if (this.readPos == this.nextMatch) {
      // The delimiter bytes are skipped and never handed to the caller.
      this.readPos += this.delimiter.length;
      this.findNextDelimiter();
      this.matched = true;
      // -2 is outside the InputStream range of 0 to 255 and -1, so loops testing ">= 0" stop at a
      // delimiter as well as at end of stream.
      return -2;
    }
    else if (this.readPos >= this.searchLimit) {
      this.fillBuffer();
      this.findNextDelimiter();
      return this.read();
    }
    else {
      out = this.buffer[this.readPos++];
    }

    // Masking returns bytes 0x80 to 0xFF as 128 to 255, so they cannot be confused with -1 or -2.
    return out & 0xff;
  }

  public int read(byte[] bytes, int offset, int length)
  throws IOException {
    if (this.pendingError != null)
      throw this.pendingError;

    if (!this.hasMore) {
      int extra = (this.filled - this.readPos);
      if (length < extra)
        extra = length;
      if (extra == 0)
        return -1;
      System.arraycopy(this.buffer, this.readPos, bytes, offset, extra);
      this.readPos += extra;
      return extra;
    }
    else if (this.readPos == this.nextMatch) {
      this.readPos += this.delimiter.length;
      this.findNextDelimiter();
      this.matched = true;
      return -2;
    }
    else if (this.readPos + length >= this.nextMatch && this.nextMatch < this.filled) {
      int toCopy = this.nextMatch - this.readPos;
      System.arraycopy(this.buffer, this.readPos, bytes, offset, toCopy);
      this.readPos = this.nextMatch;
      return toCopy;
    }
    else if (this.readPos + length + this.delimiter.length > this.filled) {
      // Grow the buffer to hold the whole request plus a delimiter that might follow it, then
      // retry.
      this.resizeBuffer(length + this.delimiter.length);
      this.findNextDelimiter();
      return this.read(bytes, offset, length);
    }
    else if (this.readPos + length > this.searchLimit) {
      this.fillBuffer();
      this.findNextDelimiter();
      return this.read(bytes, offset, length);
    }

    System.arraycopy(this.buffer, this.readPos, bytes, offset, length);
    this.readPos += length;
    return length;
  }
  
  /**
   * Reads the section up to the next delimiter into a string
   * using the specified text encoding.
   */
  String readString(TextEncoding encoding) throws StreamException {
    byte[] buff = new byte[20000];
    ByteArrayBuilder section = new ByteArrayBuilder();
    try {
      int got;
      // Stops at -1 or at -2, so exactly one section is read and the delimiter is consumed.
      while ((got = this.read(buff)) >= 0)
        section.appendRange(buff, 0, got);

      return encoding.decode(section.toArray());
    }
    catch (IOException e) {
      throw new StreamException(e);
    }
  }

  /**
   * Reads the section up to the next delimiter into a byte array.
   */
  byte[] readBytes() throws StreamException {
    byte[] buff = new byte[20000];
    ByteArrayBuilder section = new ByteArrayBuilder();
    try {
      int got;
      while ((got = this.read(buff)) >= 0)
        section.appendRange(buff, 0, got);

      return section.toArray();
    }
    catch (IOException e) {
      throw new StreamException(e);
    }
  }

  /**
   * Returns a long representing how many bytes through the entire stream
   * the current cursor is at.
   * @return The current position of the cursor in the stream.
   */
  long getPosition() {
    // Bytes taken from the source minus those still unread in the buffer. Example: 30000 read,
    // 20000 filled and readPos 5000 gives 15000.
    return this.bytesRead - (this.filled - this.readPos);
  }

  /**
   * Returns the total number of bytes that have been read from the stream.
   * @return The total number of bytes that have been read from the stream.
   */
  long getTotalBytesRead() {
    return this.bytesRead;
  }

  /**
   * Reads from the stream until the next delimiter.  Returns true if a
   * delimiter was found or false if the end of the stream was reached.
   */
  boolean consumeUntilDelimiter()
  throws StreamException {
    byte[] buff = new byte[20000];
    int got;
    try {
      while ((got = this.read(buff)) >= 0) {}
      // Returns true only when the loop stopped at a delimiter rather than at end of stream.
      return got == -2;
    }
    catch (IOException e) {
      // The original IOException is not kept; only code 305 and this message are.
      throw new StreamException(305, "Could not read file.");
    }
  }

  public void close()
  throws IOException {
    // Closing this stream also closes the source.
    this.source.close();
  }
}
