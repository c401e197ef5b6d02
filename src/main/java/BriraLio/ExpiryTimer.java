/*
 * Measures wall-clock time since construction against a limit in seconds, where -1 means no limit.
 */
package BriraLio;

class ExpiryTimer {
    private long startMs = System.currentTimeMillis();
    private int timeoutSeconds;

    public ExpiryTimer(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public boolean isExpired() {
        if (timeoutSeconds == -1)
            return false;

        // Seconds are widened to long before multiplying; for example, 30 gives 30000 ms, and
        // expiry needs strictly more than that.
        return System.currentTimeMillis() - startMs > (timeoutSeconds * 1000L);
    }

    public boolean isExpiredAfter(int seconds) {
        if (seconds == -1)
            return false;

        return (System.currentTimeMillis() - startMs) > (seconds * 1000L);
    }
}
