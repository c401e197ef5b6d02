package BriraLio;

import java.util.Iterator;

/**
 * Walks the keys of a map. It is live, so callers change the map only after the walk.
 */
class KeyIterator {
    private final Iterator<String> keys;

    KeyIterator(Iterator<String> keys) {
        this.keys = keys;
    }

    public boolean hasNext() {
        return keys.hasNext();
    }

    public Object next() {
        return keys.next();
    }
}
