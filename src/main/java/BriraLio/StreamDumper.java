package BriraLio;

import java.io.IOException;

/**
 * Receives a copy of the bytes written to a named stream, as TeeOutputStream hands them on.
 */
interface StreamDumper {
	void dump(String streamName, byte[] buffer, int offset, int length) throws IOException;
}
