/*
 * Static map from String keys to weakly held values. getCached returns the value, or null when the
 * key is null, absent, or its value has been garbage-collected.
 */
package com.velvera.collabpdf.data;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public abstract class WeakCache {
    public static final ConcurrentHashMap
            entries = new ConcurrentHashMap();

    public static Object getCached(String key) {
        if (key == null) {
            return null;
        } else {
            ConcurrentHashMap cache = entries;
            Reference ref = (WeakReference) cache.get(key);
            if (ref == null) {
                return null;
            } else {
                Object value = ref.get();
                if (value == null) {
                    // An entry whose value has been collected is removed on the next lookup of
                    // that key, so the map does not keep dead references for keys that are looked
                    // up again.
                    cache.remove(key);
                }
                return value;
            }
        }
    }
}
