package cache;

import serial.Serializer;

/**
 * Cached serializer of one class; a null serializer is cached too.
 */
public final class CacheEntry {
    public final Serializer serializer;

    public CacheEntry(Serializer serializer) {
        this.serializer = serializer;
    }
}
