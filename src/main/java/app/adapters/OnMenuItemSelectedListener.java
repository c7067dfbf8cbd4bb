/*
 * Callback type MenuAdapter stores, receiving a menu entry's IntPair.
 */
package app.adapters;

import com.velvera.collabpdf.data.IntPair;

public interface OnMenuItemSelectedListener {
    void onMenuItemSelected(IntPair pair);
}
