/*
 * Tests ObjectCache, which holds CacheEntry objects and finds them by the content of a byte-array
 * key. It checks that entries are returned until they expire, that an expired entry is dropped
 * when it is read, and that putting past 200 entries evicts the oldest and the expired ones. It
 * also checks ExpiryTimer with a very long and an endless timeout. The Entry subclass lets a test
 * mark an entry expired at will through isValid.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ObjectCacheTest {
    /** An entry whose expiry the test switches, to see whether the cache still holds it. */
    static class Entry extends CacheEntry {
        boolean expired;

        Entry(String name) {
            // The -1 timeout leaves the entry valid in these tests until expired is set.
            super(name.getBytes(), -1);
        }

        @Override
        public boolean isValid() {
            return !expired && super.isValid();
        }
    }

    @Test
    void returnsEntriesUntilTheyExpire() throws InterruptedException {
        ObjectCache cache = new ObjectCache();
        CacheEntry kept = new CacheEntry("kept".getBytes(), 60);
        cache.put(kept);
        // A zero timeout has run out by the time of the 20 ms sleep, while the 60 timeout has not.
        cache.put(new CacheEntry("brief".getBytes(), 0));
        Thread.sleep(20);
        // The lookup uses a new array with the same bytes, so keys are matched by content, and the
        // same instance comes back.
        assertSame(kept, cache.get("kept".getBytes()));
        assertNull(cache.get("brief".getBytes()));
        assertNull(cache.get("absent".getBytes()));
    }

    @Test
    void expiredEntryIsRemovedOnRead() {
        ObjectCache cache = new ObjectCache();
        Entry entry = new Entry("a");
        cache.put(entry);
        entry.expired = true;
        assertNull(cache.get("a".getBytes()));
        entry.expired = false;
        // The expired read has already removed the entry, so clearing the flag does not bring it
        // back.
        assertNull(cache.get("a".getBytes()));
    }

    @Test
    void pastTwoHundredEvictsOldestAndExpired() {
        ObjectCache cache = new ObjectCache();
        Entry[] entries = new Entry[201];
        for (int i = 0; i < 200; i++) {
            entries[i] = new Entry("e" + i);
            cache.put(entries[i]);
        }
        entries[7].expired = true;
        // Putting "e5" again replaces the existing entry. The count stays at 200, so nothing is
        // evicted yet.
        cache.put(new Entry("e5"));
        assertNotNull(cache.get("e0".getBytes()), "an overwrite does not grow the cache");

        entries[200] = new Entry("e200");
        // This 201st distinct key triggers eviction. e0 is the oldest and e7 is expired, so both
        // go, while the rest of the entries stay.
        cache.put(entries[200]);
        entries[7].expired = false;
        assertNull(cache.get("e0".getBytes()));
        // The e7 flag was reset before this read, so e7 must have been removed during the put, not
        // on the read.
        assertNull(cache.get("e7".getBytes()));
        for (int i : new int[] { 1, 5, 6, 8, 199, 200 })
            assertNotNull(cache.get(("e" + i).getBytes()), "e" + i);
    }

    @Test
    void timerHandlesLongAndEndlessTimeouts() {
        // The timeout is 3,000,000, a value the test does not expect to have run out. The checks
        // use 3,000,000 and -1 as arguments to isExpiredAfter.
        ExpiryTimer timer = new ExpiryTimer(3_000_000);
        assertFalse(timer.isExpired());
        assertFalse(timer.isExpiredAfter(3_000_000));
        assertFalse(timer.isExpiredAfter(-1));
        assertFalse(new ExpiryTimer(-1).isExpired());
    }
}
