/*
 * Forms the base for sheet listeners: subclasses must handle state changes and hiding, while
 * onShown does nothing unless it is overridden.
 */
package app.listeners;

import android.view.View;

public abstract class SheetCallback {
    public abstract void onStateChanged(int newState, View bottomSheet);
    public void onShown(View bottomSheet) {}
    public abstract void onHidden(View bottomSheet);
}
