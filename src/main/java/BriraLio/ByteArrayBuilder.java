/*
 * Valid content is the first count bytes of the backing array, and the array may be longer.
 * Appends go through ensureCapacity, which grows the array by a quarter beyond what is needed;
 * setContent replaces the content; removeRange shifts the tail down. The static helpers work on
 * plain arrays, while the instance search methods limit them to the valid content. The charset
 * name set by withCharset is used by setText, appendText, decode and decodeRange.
 */
package BriraLio;

/**
 * Growable byte buffer with search and comparison helpers.
 */
class ByteArrayBuilder {
	/**
	 * Target size that reset restores; the array itself may grow past it through appends or
	 * setContent.
	 */
	private int capacity;
	private byte[] buffer;

	private int count;
	private String charsetName;

	ByteArrayBuilder() {
		this(256);
	}

	ByteArrayBuilder(byte[] buffer) {
		this(buffer, 0, buffer.length);
	}

	/**
	 * end is exclusive, so the copied length is end - start.
	 */
	ByteArrayBuilder(byte[] buffer, int start, int end) {
		this(256);
		setContent(buffer, start, end - start);
	}

	ByteArrayBuilder(int capacity) {
		this.buffer = new byte[capacity];
		this.capacity = capacity;
	}

	ByteArrayBuilder withCharset(String name) {
		this.charsetName = name;
		return this;
	}

	/**
	 * Reallocates only when the array length differs from capacity, so repeated resets of an
	 * unchanged builder do no allocation; clear keeps the array as it is.
	 */
	void reset() {
		count = 0;
		if(buffer.length != capacity) {
			buffer = new byte[capacity];
		}
	}

	void clear() {
		count = 0;
	}

	void setCapacity(int capacity) {
		this.capacity = capacity;
		reset();
	}

	/**
	 * This replaces the content rather than appending, and count becomes length. The copy is done in
	 * place only when the buffer is strictly longer than length; otherwise the buffer is replaced.
	 */
	ByteArrayBuilder setContent(byte[] data, int s, int length) {
		if(this.buffer.length > length) {
			System.arraycopy(data, s, this.buffer, 0, length);
		}
		else {
			this.buffer = ByteUtil.copyBytes(data, s, length);
		}
		this.count = length;
		return this;
	}

	ByteArrayBuilder setContent(byte[] data, int length) {
		return setContent(data, 0, length);
	}

	ByteArrayBuilder setContent(byte[] data) {
		return setContent(data, data.length);
	}

	ByteArrayBuilder setText(String text) {
		return setContent(ByteUtil.toBytes(text, this.charsetName));
	}

	ByteArrayBuilder appendIfEmpty(byte[] data) {
		return (this.count == 0) ? setContent(data) : append(data);
	}

	/**
	 * e is exclusive here, as in appendRange.
	 */
	ByteArrayBuilder appendRangeIfEmpty(byte[] data, int s, int e) {
		return (this.count == 0) ? setContent(data, s, e - s) : appendRange(data, s, e);
	}

	ByteArrayBuilder appendText(String text) throws StreamException {
		return append(ByteUtil.toBytes(text, this.charsetName));
	}

	ByteArrayBuilder append(byte[] data) {
		return appendRange(data, 0, data.length);
	}

	ByteArrayBuilder appendRange(byte[] data, int s, int e) {
		// A null array is ignored and leaves the builder unchanged.
		if(data != null) {
			int slen = (e - s);
			ensureCapacity(slen);
			System.arraycopy(data, s, buffer, count, slen);
			count += slen;
		}
		return this;
	}

	ByteArrayBuilder appendInt(int x) {
		return append(ByteUtil.intToBytes(x));
	}

	ByteArrayBuilder appendLong(long x) {
		return append(ByteUtil.longToBytes(x, 8));
	}

	ByteArrayBuilder appendByte(byte b) {
		ensureCapacity(1);
		buffer[count++] = b;
		return this;
	}

	ByteArrayBuilder removeRange(int s, int e) {
		// Out-of-range or empty ranges are ignored. Example: count 10, s 2, e 5 moves the 5 bytes
		// at 5..9 down to 2..6, and count becomes 7.
		if(0 <= s && s < e && e <= count) {
			System.arraycopy(buffer, e, buffer, s, count - e);
			count -= (e - s);
		}
		return this;
	}

	ByteArrayBuilder removeFrom(int n) {
		return removeRange(n, count);
	}

	private void ensureCapacity(int increase) {
		int required = count + increase;
		if(buffer.length < required) {
			try {
				// Grows to required plus a quarter: count 256 plus 10 needed gives required 266
				// and a new array of 332 bytes, so repeated small appends do not reallocate each
				// time.
				byte[] grown = new byte[required + (required / 4)];
				System.arraycopy(buffer, 0, grown, 0, count);
				buffer = grown;
			} catch(OutOfMemoryError om) {
				// Allocation failure is reported as a StreamException rather than an Error.
				throw new StreamException("Java heap space out of memory.");
			}
		}
	}

	static boolean startsWith(byte[] source, byte[] compare) {
		if(source.length < compare.length)
			return false;
		for(int n = 0; n < compare.length; n++) {
			if(source[n] != compare[n]) {
				return false;
			}
		}
		return true;
	}

	static boolean endsWith(byte[] source, byte[] compare) {
		if(source.length < compare.length)
			return false;
		for(int n = 1; n <= compare.length; n++) {
			if(source[source.length - n] != compare[compare.length - n]) {
				return false;
			}
		}
		return true;
	}

	static int indexOfFrom(byte[] source, byte[] find, int start, int end) {
		// limit is one past the last start where find still fits before end: end 10 and a 3-byte
		// pattern give limit 8, so starts 0 to 7 are tried and the first match wins.
		int limit = end - find.length + 1;
		if(find.length == 0 || limit < 0) {
			return -1;
		}
		byte firstByte = find[0];
		for(int n = start; n < limit; n++) {
			if(source[n] == firstByte) {
				int mc = 1;
				while(mc < find.length) {
					if(source[n + mc] != find[mc]) {
						break;
					}
					mc++;
				}
				if(mc == find.length) {
					return n;
				}
			}
		}
		return -1;
	}

	static int indexOf(byte[] source, byte[] find) {
		return indexOfFrom(source, find, 0, source.length);
	}

	/**
	 * Searches only the valid content, from offset up to count.
	 */
	int indexOfAt(byte[] find, int offset) {
		return indexOfFrom(buffer, find, offset, count);
	}

	int indexOfContent(byte[] find) {
		return indexOfFrom(buffer, find, 0, count);
	}

	/**
	 * Here start is the highest index and end an exclusive lower bound, and the scan runs
	 * downward. For a 10-byte source and a 3-byte pattern, starts 7 down to 0 are tried. An empty
	 * pattern returns -1.
	 */
	static int lastIndexOfFrom(byte[] source, byte[] find, int start, int end) {
		int limit = start - find.length + 1;
		if(find.length == 0 || limit < 0) {
			return -1;
		}
		byte firstByte = find[0];
		for(int n = limit; n > end; n--) {
			if(source[n] == firstByte) {
				int mc = 1;
				while(mc < find.length) {
					if(source[n + mc] != find[mc]) {
						break;
					}
					mc++;
				}
				if(mc == find.length) {
					return n;
				}
			}
		}
		return -1;
	}

	static int lastIndexOf(byte[] source, byte[] find) {
		// Passing -1 as the exclusive lower bound lets the scan reach index 0.
		return lastIndexOfFrom(source, find, source.length - 1, -1);
	}

	int lastIndexOfContent(byte[] find) {
		return lastIndexOfFrom(buffer, find, count - 1, -1);
	}

	byte byteAt(int index) {
		return buffer[index];
	}

	byte[] toArray() {
		byte[] copy = new byte[count];
		System.arraycopy(buffer, 0, copy, 0, count);
		return copy;
	}

	byte[] copyRange(int s, int e) {
		byte[] copy = new byte[e - s];
		System.arraycopy(buffer, s, copy, 0, e - s);
		return copy;
	}

	byte[] copyFrom(int n) {
		return copyRange(n, count);
	}

	int size() {
		return count;
	}

	/**
	 * Returns the backing array itself, not a copy; it may be longer than size(), so only the
	 * first size() bytes are content, and later appends may replace it.
	 */
	byte[] getBuffer() {
		return buffer;
	}

	static boolean contentEquals(byte[] source, byte[] compare) {
		if(source == null || compare == null || source.length != compare.length) {
			return false;
		}
		for(int n = 0; n < source.length; n++) {
			if(source[n] != compare[n]) {
				return false;
			}
		}
		return true;
	}

	static boolean regionMatches(byte[] source, int start, byte[] compare, int offset, int length) {
		if(source == null || compare == null) {
			return false;
		}
		// Negative positions are clamped to 0 rather than rejected; the method then returns false
		// when either array has fewer than length bytes from its position.
		if(start < 0) {
			start = 0;
		}
		if(offset < 0) {
			offset = 0;
		}
		if((source.length - start) < length || (compare.length - offset) < length) {
			return false;
		}
		for(int n = 0; n < length; n++) {
			if(source[start + n] != compare[offset + n]) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		// Unlike decode, this ignores the charset set by withCharset.
		return ByteUtil.bytesToString(buffer, 0, count);
	}

	/**
	 * Decodes the specified byte range of a buffer to a string.
	 */
	public String decodeRange(int start, int end) {
		return ByteUtil.decodeBytes(buffer, start, end - start, charsetName);
	}

	/**
	 * Decodes the entire content of the buffer to a string.
	 */
	public String decode() throws StreamException {
		return ByteUtil.decodeBytes(buffer, 0, count, charsetName);
	}
}
