// A stand-in for an outside SDK's own SharedPreferences store (obfuscated as com.belrenor.l4.c_2): only the listener dispatch its callers use.
package com.belrenor.l4;

import android.content.SharedPreferences;

public abstract class c_2 implements SharedPreferences {
    /** Tells listener that key of this store changed. */
    public void a(SharedPreferences.OnSharedPreferenceChangeListener listener, String key) {
        listener.onSharedPreferenceChanged(this, key);
    }
}
