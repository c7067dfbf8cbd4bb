package pagecache;

import android.graphics.Bitmap;

/**
 * One rendered part of a page in the bitmap cache. cacheOrder grows with each render, so a lower
 * value is an older part.
 */
public final class BitmapCacheEntry {
    public final Bitmap bitmap;
    public final int cacheOrder;

    public BitmapCacheEntry(Bitmap bitmap, int cacheOrder) {
        this.bitmap = bitmap;
        this.cacheOrder = cacheOrder;
    }
}
