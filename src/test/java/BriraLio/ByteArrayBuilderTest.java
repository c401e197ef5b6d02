/*
 * Tests ByteArrayBuilder, a growable byte buffer with chained append methods, content searches,
 * range removal and charset decoding, along with its static byte-array helpers. bytes maps each
 * char to one byte through ISO-8859-1, so expected arrays can be written as text.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class ByteArrayBuilderTest {
	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	@Test
	void buildsSearchesRemovesAndDecodes() {
		ByteArrayBuilder b = new ByteArrayBuilder().withCharset("UTF-8");
		b.append(bytes("ab")).appendByte((byte) 'c').appendText("\u00e9-abc");
		// 2 bytes for "ab", 1 for 'c', 2 for é in UTF-8 and 4 for "-abc": 9.
		assertEquals(9, b.size());
		assertEquals(0, b.indexOfContent(bytes("abc")));
		assertEquals(6, b.lastIndexOfContent(bytes("abc")));
		// Starting the search at 1 passes the match at 0 and finds the one at 6.
		assertEquals(6, b.indexOfAt(bytes("abc"), 1));
		assertEquals("abc\u00e9-abc", b.decode());
		b.removeRange(1, 3);
		// The arguments are a start and an exclusive end: (1, 3) drops "bc", and (3, 2) is an
		// empty range that leaves the content unchanged.
		b.removeRange(3, 2);
		assertArrayEquals(bytes("a\u00c3\u00a9-abc"), b.toArray());
		b.removeFrom(3);
		assertArrayEquals(bytes("a\u00c3\u00a9"), b.toArray());
		// toString is raw, one char per byte; decode applies the charset.
		assertEquals("a\u00c3\u00a9", b.toString());
		// Bytes 1 and 2 are é's two UTF-8 bytes, so decoding just that range gives back the one
		// char.
		assertEquals("\u00e9", b.decodeRange(1, 3));
	}

	@Test
	void setContentTakesACountAndReplaces() {
		// MimeMessage keeps a header token after its leading CRLF with setContent(line, 2, length - 2).
		for (int size : new int[] { 10, 300 }) {
			byte[] line = new byte[size];
			line[0] = '\r';
			line[1] = '\n';
			line[size - 1] = 'z';
			ByteArrayBuilder b = new ByteArrayBuilder(bytes("old content"));
			// Copies size - 2 bytes from index 2 in place of "old content"; the appended CRLF
			// brings the size back to size, and the 'z' from line's last index ends up at size -
			// 3.
			b.setContent(line, 2, size - 2).append(bytes("\r\n"));
			assertEquals(size, b.size());
			assertEquals('z', b.byteAt(size - 3));
			assertArrayEquals(bytes("\r\n"), b.copyFrom(size - 2));
		}
		ByteArrayBuilder b = new ByteArrayBuilder(bytes("xy"));
		b.setText("new");
		assertEquals("new", b.toString());
		b.clear();
		// Each call appends, even after the content is no longer empty: "p", "q", then bytes 1 up
		// to 3 of "0123", giving "12".
		b.appendIfEmpty(bytes("p")).appendIfEmpty(bytes("q")).appendRangeIfEmpty(bytes("0123"), 1, 3);
		assertEquals("pq12", b.toString());
		// A range from s to an exclusive e also when it starts the content.
		assertEquals("12", new ByteArrayBuilder().appendRangeIfEmpty(bytes("0123"), 1, 3).toString());
		// The constructor takes the same start and exclusive end; setContent above takes a count
		// instead.
		assertEquals("12", new ByteArrayBuilder(bytes("0123"), 1, 3).toString());
	}

	@Test
	void numbersAreBigEndianAndTheBufferGrows() {
		ByteArrayBuilder b = new ByteArrayBuilder(2);
		b.appendInt(0x01020304).appendLong(0x05060708090A0B0CL);
		// Both numbers are written most significant byte first; twelve bytes outgrow the starting
		// capacity of 2.
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 }, b.toArray());
		b.reset();
		assertEquals(0, b.size());
		// reset returns to a buffer of the starting capacity, not the grown one.
		assertEquals(2, b.getBuffer().length);
	}

	@Test
	void staticSearchAndCompareRules() {
		byte[] s = bytes("abcabc");
		assertEquals(1, ByteArrayBuilder.indexOf(s, bytes("bc")));
		assertEquals(4, ByteArrayBuilder.lastIndexOf(s, bytes("bc")));
		// An empty pattern gives -1, not 0.
		assertEquals(-1, ByteArrayBuilder.indexOf(s, new byte[0]));
		assertEquals(-1, ByteArrayBuilder.indexOf(bytes("ab"), bytes("abc")));
		// end is exclusive: "bc" at 4 does not fit before 5.
		assertEquals(-1, ByteArrayBuilder.indexOfFrom(s, bytes("bc"), 2, 5));
		// Searching back from 4 finds the match at 1, not the one at 4; with a lower limit of 1,
		// the next call finds neither.
		assertEquals(1, ByteArrayBuilder.lastIndexOfFrom(s, bytes("bc"), 4, -1));
		assertEquals(-1, ByteArrayBuilder.lastIndexOfFrom(s, bytes("bc"), 4, 1));
		assertTrue(ByteArrayBuilder.startsWith(s, bytes("abca")));
		assertFalse(ByteArrayBuilder.startsWith(bytes("a"), bytes("ab")));
		assertTrue(ByteArrayBuilder.endsWith(s, bytes("cabc")));
		assertFalse(ByteArrayBuilder.endsWith(s, bytes("ab")));
		assertTrue(ByteArrayBuilder.contentEquals(bytes("ab"), bytes("ab")));
		assertFalse(ByteArrayBuilder.contentEquals(bytes("ab"), bytes("abc")));
		// Two nulls do not count as equal.
		assertFalse(ByteArrayBuilder.contentEquals(null, null));
		assertTrue(ByteArrayBuilder.regionMatches(s, 3, bytes("xabc"), 1, 3));
		assertTrue(ByteArrayBuilder.regionMatches(s, -2, bytes("ab"), -1, 2));
		assertFalse(ByteArrayBuilder.regionMatches(s, 4, bytes("bcx"), 0, 3));
		// A null second array fails even when the length is 0.
		assertFalse(ByteArrayBuilder.regionMatches(s, 0, null, 0, 0));
	}
}
