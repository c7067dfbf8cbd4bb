package compat;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Typed bundle reads for API 33 and later, where the untyped getParcelable is deprecated.
 */
public final class BundleHelper {
    private BundleHelper() {
    }

    /** The project a cloud file page was started with, stored under key "q". */
    public static Object readProjectInfo(Bundle args) {
        return args.getParcelable("q", Parcelable.class);
    }
}
