package cache;

import java.lang.ref.SoftReference;

/**
 * Per-class slot of a cache. The value is held softly, so it may be dropped under memory pressure
 * and computed again; callers replace the reference under the slot's lock.
 */
public final class SoftSlot {
    public volatile SoftReference<Object> reference = new SoftReference<>(null);
}
