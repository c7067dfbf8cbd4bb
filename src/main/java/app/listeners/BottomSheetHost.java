package app.listeners;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The app's bottom sheet dialog. Content given before the sheet exists waits in pendingView and
 * is put in when the sheet is created; afterwards it goes straight into container.
 */
public class BottomSheetHost extends BottomSheetDialog {
    public FrameLayout container;
    public View pendingView;
    public boolean cancelable = true;
    public boolean cancelOnTouchOutside = true;
    /** Set once cancelOnTouchOutside has been settled, by a call or from the theme. */
    public boolean cancelableChecked;

    public BottomSheetHost(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pendingView != null) {
            setContentView(pendingView);
            pendingView = null;
        }
        container = findViewById(com.google.android.material.R.id.design_bottom_sheet);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning it on also makes the sheet cancelable, as Dialog does.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        cancelOnTouchOutside = cancel;
        cancelableChecked = true;
    }
}
