package BriraLio;

import java.io.IOException;
import java.io.OutputStream;

//************************************************************
// Tee Output Stream class
//************************************************************

/**
 * This class is basically tees off all written data to another Stream.
 * 
 */

class TeeOutputStream extends OutputStream {
	/**
	 * Either target may be null; writes then reach only the other one. If both are null, written
	 * data is dropped.
	 */
	private StreamDumper sink = null;
	private String streamName = null;
	/**
	 * This one-byte array is reused by every write(int) call, so each single-byte dump sees the
	 * same array.
	 */
	private byte[] buffer = new byte[1];
	private OutputStream delegate = null;

	/**
	 * Constructor - specifies the stream target
	 * 
	 * @param anOutStream   The other output stream
	 * @param aSink         The sink receiving a copy of the data
	 * @param aStreamName   The identifier of the stream
	 */
	public TeeOutputStream(OutputStream anOutStream, StreamDumper aSink, String aStreamName) {
		sink = aSink;
		streamName = aStreamName;
		delegate = anOutStream;
	}

	/**
	 * Writes a byte to the stream/file and passes a copy of it to the sink
	 * 
	 * @param b The byte to write
	 * @throws IOException if there's a problem writing to the stream/file
	 */
	@Override
	public void write(int b) throws IOException {

		// If there's a delegate stream, echo
		if (delegate != null)
			delegate.write(b);

		// If there's a sink, pass it a copy
		if (sink != null) {
			// Only the low 8 bits are kept, as OutputStream.write(int) requires. This runs after
			// the delegate write, so if the delegate throws, the sink never gets the byte.
			buffer[0] = (byte) (b & 0xFF);
			sink.dump(streamName, buffer, 0, 1);
		}
	}

	/**
	 * Writes a buffer of bytes to the stream/file
	 * 
	 * @param bytes The bytes to write
	 * @throws IOException if there's a problem writing to the stream/file
	 */
	@Override
	public void write(byte[] bytes) throws IOException {
		// The whole array goes through the ranged write as one call to the delegate and one dump.
		// A null array throws NullPointerException.
		write(bytes, 0, bytes.length);
	}

	/**
	 * Writes a buffer of bytes to the stream/file
	 * 
	 * @param bytes The bytes to write
	 * @param offs The offset in the buffer tp start writing from
	 * @param len The number of bytes to write
	 * @throws IOException if there's a problem writing to the stream/file
	 */
	@Override
	public void write(byte[] bytes, int offs, int len) throws IOException {

		// If there's a delegate stream, echo
		if (delegate != null)
			delegate.write(bytes, offs, len);

		// Write the data
		if (sink != null)
			sink.dump(streamName, bytes, offs, len);
	}

	/**
	 * Forces the data to be written to the stream/file immediately
	 * 
	 * @throws IOException if there's a problem writing to the stream/file
	 */
	@Override
	public void flush() throws IOException {

		// Flush the current contents of the buffer
		if (delegate != null)
			delegate.flush();
	}

	/**
	 * Closes the stream/file. Once the stream/file is closed, no more data can be
	 * written to it.
	 * 
	 * @throws IOException if there's a problem writing to the stream/file
	 */
	@Override
	public void close() throws IOException {
		// Only the delegate is closed. Flush likewise reaches only the delegate, and the sink is
		// never flushed or closed here.
		if (delegate != null)
			delegate.close();
	}
}
