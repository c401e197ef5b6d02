/*
 * Checks that TeeOutputStream passes each write to both its delegate and a StreamDumper sink,
 * which gets the stream name and length of each call. It also checks that close reaches the
 * delegate, and that with a null delegate the sink still gets the bytes and flush and close do not
 * throw.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.jupiter.api.Test;

class TeeOutputStreamTest {
	@Test
	void everyWriteReachesTheDelegateAndTheSink() throws IOException {
		ByteArrayOutputStream dumped = new ByteArrayOutputStream();
		StringBuilder names = new StringBuilder();
		StreamDumper sink = (name, buf, off, len) -> {
			names.append(name).append(len);
			dumped.write(buf, off, len);
		};
		boolean[] closed = { false };
		ByteArrayOutputStream out = new ByteArrayOutputStream() {
			@Override
			public void close() {
				closed[0] = true;
			}
		};
		TeeOutputStream tee = new TeeOutputStream(out, sink, "s");
		// write(int) keeps only the low eight bits, so 0x141 arrives as 0x41.
		tee.write(0x141);
		tee.write(new byte[] { 2, 3 });
		tee.write(new byte[] { 9, 4, 5, 9 }, 1, 2);
		tee.close();
		assertArrayEquals(new byte[] { 0x41, 2, 3, 4, 5 }, out.toByteArray());
		assertArrayEquals(out.toByteArray(), dumped.toByteArray());
		assertEquals("s1s2s2", names.toString());
		assertTrue(closed[0]);

		// Without a delegate the sink still gets every byte.
		tee = new TeeOutputStream(null, sink, "t");
		tee.write(7);
		tee.flush();
		tee.close();
		assertEquals(7, dumped.toByteArray()[5]);
	}
}
