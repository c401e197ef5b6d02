/*
 * Checks that the adapter made by CallbackAdapterFactory.create passes each callback to the
 * ConnectionHandler it wraps, in call order. The handler records one line per call and answers key
 * checks through a one-element boolean array, which works as an out parameter.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class CallbackAdapterFactoryTest {
    @Test
    void adapterForwardsEveryCallbackToTheConnection() {
        List<String> calls = new ArrayList<>();
        ConnectionHandler connection = new ConnectionHandler() {
            public void handleKeyCheck(byte[] localPath, String storedKey, String orgId, String foundKey, boolean[] result) {
                calls.add("key " + storedKey + " " + foundKey);
                result[0] = storedKey.equals(foundKey);
            }

            public void handleMessage(String message) {
                calls.add("message " + message);
            }

            public void handleError(CodedException ex, Object userData, Object details) {
                calls.add("error " + ex.getCode() + " " + userData);
            }
        };
        CallbackAdapter adapter = CallbackAdapterFactory.create(connection, "path");
        boolean[] result = {false};
        adapter.onKeyCheck(new byte[0], "k1", "org", "k1", result);
        assertTrue(result[0]);
        // The secondary check reaches the same handleKeyCheck, so it logs the same "key" line and
        // overwrites result with false for the differing keys.
        adapter.onSecondaryKeyCheck(new byte[0], "k1", "org", "k2", result);
        assertFalse(result[0]);
        adapter.onMessage("hello");
        // The exception's code and the user data arrive unchanged; a null details argument is
        // passed through.
        adapter.onError(new CodedException(280, "bad key"), "user", null);
        assertEquals(List.of("key k1 k1", "key k1 k2", "message hello", "error 280 user"), calls);
    }
}
