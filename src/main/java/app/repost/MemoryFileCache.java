/*
 * Builds an in-memory LRU cache of files keyed by string. Its capacity is an eighth of the heap
 * limit, and each entry is weighed by file size, both counted in kilobytes.
 */
package app.repost;

import android.util.LruCache;

import java.io.File;

public class MemoryFileCache {
    public static MemoryFileCache instance;
    public LruCache<String, File> cache;

    public MemoryFileCache() {
        // For example, a 256 MB heap limit is 262144 KB, giving a capacity of 32768 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;

        cache = new LruCache<String, File>(cacheSize) {
            @Override
            public int sizeOf(String key, File value) {
                // Each entry is measured in KB to match the capacity unit. Files under 1 KB count
                // as 0, so they never push out other entries.
                return (int) (value.length() / 1024);
            }
        };
    }

}
