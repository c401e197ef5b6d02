package BriraLio;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An entry of ObjectCache, keyed by a byte name and valid until its timeout passes. Subclasses
 * carry the cached object.
 */
class CacheEntry {
    /**
     * Counts entries as they are made, so age is exact even when many share one millisecond.
     */
    private static final AtomicLong created = new AtomicLong();

    private final String key;
    private final long order = created.incrementAndGet();
    private final ExpiryTimer timer;

    /**
     * A timeout of -1 seconds never expires.
     */
    CacheEntry(byte[] name, int timeoutSeconds) {
        this.key = keyFor(name);
        this.timer = new ExpiryTimer(timeoutSeconds);
    }

    /**
     * ISO-8859-1 maps each byte to one char, so two names share a key only when their bytes match.
     */
    static String keyFor(byte[] name) {
        return new String(name, StandardCharsets.ISO_8859_1);
    }

    public String getKey() {
        return key;
    }

    public boolean isValid() {
        return !timer.isExpired();
    }

    /**
     * True against null, because the eviction scan starts with no oldest entry.
     */
    public boolean isOlderThan(CacheEntry other) {
        return other == null || order < other.order;
    }
}
