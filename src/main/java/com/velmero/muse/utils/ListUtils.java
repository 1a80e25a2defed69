package com.velmero.muse.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collection helpers, and a process-wide cache that hands lists from one screen to the next under
 * a string key (for example the list a dialog or page shows when it opens).
 */
public class ListUtils {

    private static final Map<String, List<?>> cache = new HashMap<>();

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Adds the non-null elements of source to target, in order.
     */
    public static <T> void addAllNonNull(Collection<T> target, Collection<? extends T> source) {
        for (T item : source) {
            if (item != null) {
                target.add(item);
            }
        }
    }

    /**
     * Stores the list itself, not a copy; a later put under the same key replaces it.
     */
    public static synchronized void putCache(String key, List<?> list) {
        cache.put(key, list);
    }

    /**
     * Returns the cached list and keeps it, or an empty list when nothing is cached under key.
     * The list is raw: callers know what they stored under their key.
     */
    public static synchronized List getCache(String key) {
        List<?> list = cache.get(key);
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Like getCache, but removes the entry, so the list is handed over once.
     */
    public static synchronized List takeCache(String key) {
        List<?> list = cache.remove(key);
        return list == null ? new ArrayList<>() : list;
    }
}
