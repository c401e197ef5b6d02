package BriraLio;

import java.util.Hashtable;
import java.util.Vector;

/** A cache of expiring objects, limited in size */
public class ObjectCache {

    /**
     * All access goes through lock, so readers never see a half-finished eviction.
     */
    private Hashtable cache = new Hashtable();
    private Object lock = new Object();
    
    //The maximum number of objects to be contained in the cache
    private int maxSize = 200;

    //Puts the specified object in the cache
    public void put(CacheEntry entry) {
        synchronized(lock) {
            //Add the object to the cache (any existing object will be overwritten)
            MapUtil.put(cache, entry.getKey(), entry);
            
            //If the cache size is exceeded, then purge the oldest object
            if (MapUtil.size(cache) > maxSize) {
                // Runs only once the size passes maxSize, e.g. on the 201st distinct key. An
                // overwrite of an existing key does not grow the cache.
                evictOldest();
            }
        }
    }

    /**
     * Gets the specified object.
     * @param name The name of the object being loaded.
     * @return null if the object isn't found or is expired.
     */
    public CacheEntry get(byte[] name) {
        synchronized(lock) {
            String key = CacheEntry.keyFor(name);
            CacheEntry entry = (CacheEntry) MapUtil.get(cache, key);
            // Expired entries are removed when they are read, so a later get also returns null.
            if (entry != null && !entry.isValid()) {
                //The object has expired, so remove it from the cache
                MapUtil.put(cache, key, null);
                entry = null;
            }
            return entry;
        }
    }


    //Evicts the oldest object in the cache, along with all expired ones.
    private void evictOldest() {
        //Find the oldest object...
        CacheEntry oldest = null;
        
        //Find all of the objects that have expired
        //They are removed after iterating through the entire collection
        KeyIterator keys = MapUtil.keys(cache);
        // Expired keys are collected first and removed after the loop, so the map is not changed
        // while its keys are being iterated.
        Vector expired = new Vector();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            CacheEntry entry = (CacheEntry) MapUtil.get(cache, key);
            if (entry != null) {
                if (!entry.isValid()) {
                    //This object is expired
                    expired.add(key);
                }
                if (entry.isOlderThan(oldest)) {
                    //Keep the oldest seen so far
                    oldest = entry;
                }
            }
        }
        if (oldest != null) {
            MapUtil.put(cache, oldest.getKey(), null);
        }
        //Remove all of the objects that have expired
        for (int i = 0; i < expired.size(); ++i) {
            MapUtil.put(cache, (String) expired.get(i), null);
        }
    }
}
