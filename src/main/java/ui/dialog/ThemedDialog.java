/*
 * Adds nothing to BottomSheetHost except a public constructor that takes a context.
 */
package ui.dialog;

import android.content.Context;

import app.listeners.BottomSheetHost;

public final class ThemedDialog extends BottomSheetHost {
    
    public ThemedDialog(Context context) {
        super(context);
    }
}
