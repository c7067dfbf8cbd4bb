package ui.dialog;

import android.content.Context;

public final class ThemedDialog extends BackButtonListener {
    
    public ThemedDialog(Context context) {
        super(context);
    }
}
