package app.runnables;

import android.view.View;

import com.velvera.collabpdf.ui.VIPTextView;

/**
 * A posted refresh; kind tells what target is: 7 a view to enable again after a debounce, 8 a
 * VIPTextView whose countdown ticks once a second.
 */
public final class RefreshTask implements Runnable {
    public final int kind;
    public final Object target;

    public RefreshTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                ((View) target).setEnabled(true);
                return;
            // Every kind not matched above lands here, so its target must be a VIPTextView.
            default: {
                VIPTextView view = (VIPTextView) target;
                long remain = view.deadline - System.currentTimeMillis();
                if (remain <= 0) {
                    // The countdown stops; a later setDeadline starts it again.
                    view.setText(String.format("%02d:%02d:%02d", 0, 0, 0));
                    view.scheduled = false;
                    return;
                }
                long hours = remain / (60 * 60 * 1000);
                long minutes = remain % (60 * 60 * 1000) / (60 * 1000);
                long seconds = remain % (60 * 1000) / 1000;
                view.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                view.handler.postDelayed(this, 1000);
            }
        }
    }
}
