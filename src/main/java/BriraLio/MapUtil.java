package BriraLio;

import java.util.Map;

/**
 * Static helpers for String-keyed maps. A Hashtable holds no null values, so putting null
 * removes the key.
 */
final class MapUtil {
    private MapUtil() {
    }

    static <V> void put(Map<String, V> map, String key, V value) {
        if (value == null)
            map.remove(key);
        else
            map.put(key, value);
    }

    static <V> V get(Map<String, V> map, String key) {
        return map.get(key);
    }

    static int size(Map<String, ?> map) {
        return map.size();
    }

    static KeyIterator keys(Map<String, ?> map) {
        return new KeyIterator(map.keySet().iterator());
    }
}
