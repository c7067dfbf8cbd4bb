package pdfcore;

import android.os.ParcelFileDescriptor;
import android.util.LruCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** An opened document: its native handle, descriptor and the per-page native state. */
public class DocumentHolder {
    /** Native pages kept loaded at once; older ones are closed when evicted. */
    public static final int MAX_CACHED_PAGES = 16;

    public long nativeDoc;
    public ParcelFileDescriptor descriptor;
    public ContentCacheCallback callback;
    /** Native text page per page index. */
    public final Map<Integer, Long> textPages = new ConcurrentHashMap<>();
    /** Set once a page's content cache is loaded. */
    public final Map<Integer, AtomicBoolean> contentFlags = new ConcurrentHashMap<>();
    /** Native page pointer per page index; an evicted page is released through the callback. */
    public final LruCache<Integer, Long> pageCache = new LruCache<Integer, Long>(MAX_CACHED_PAGES) {
        @Override
        protected void entryRemoved(boolean evicted, Integer key, Long oldValue, Long newValue) {
            // A page loaded again under the same index keeps its new pointer.
            if (oldValue != null && oldValue.equals(newValue)) return;
            if (callback != null) {
                callback.onPageRemoved(key, oldValue);
            }
        }
    };

    public boolean isOpen() {
        return nativeDoc > 0;
    }
}
