/*
 * Lazily created singleton holding a set of strings that any thread can add to, remove from and
 * test. DiyKeys.buildKey gives the preview path used as such a key.
 */
package app.wallpaper.core;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keys of cache files that are being written.
 */
public class CacheManager {
    private static CacheManager instance;

    /**
     * A concurrent key set, so no locking is needed; adding a key twice keeps a single entry, so
     * one remove clears it.
     */
    private final Set<String> pending = ConcurrentHashMap.newKeySet();

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void addPending(String key) {
        pending.add(key);
    }

    public void removePending(String key) {
        pending.remove(key);
    }

    public boolean isPending(String key) {
        return pending.contains(key);
    }
}
