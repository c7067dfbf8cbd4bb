/*
 * Non-cancelable dialog announcing free VIP time, inflated from dlg_free_vip. In onStart it gives
 * the window a transparent background and 80% of the screen width. Once the view exists, the close
 * and OK buttons dismiss it, the duration text shows durationMinutes, and an ActionRunnable bound
 * to the dialog and the remaining-time view is posted on that view. Callers must set the minute
 * fields before show, because onViewCreated reads them at that point.
 */
package vip;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ids.Layout2;
import app.ids.ViewIds;
import tasks.ActionRunnable;

public class FreeVipDialog extends DialogFragment {

    /**
     * The default of 30 is shown when the caller does not set a value.
     */
    public int durationMinutes = 30;

    public int remainingMinutes = 0;

    public ActionRunnable countdownRunnable = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(1);
        }
        setCancelable(false);
        return inflater.inflate(Layout2.dlg_free_vip, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Example: a display 1080 px wide gives a window 864 px wide; the height wraps the
            // content.
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8d), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(ViewIds.iv_close).setOnClickListener(new DismissClickListener(this, 0));
        view.findViewById(ViewIds.tv_ok).setOnClickListener(new DismissClickListener(this, 1));
        ((TextView) view.findViewById(ViewIds.tv_time)).setText(this.durationMinutes + "分钟");
        TextView tvRemain = (TextView) view.findViewById(ViewIds.tv_remain);
        this.countdownRunnable = new ActionRunnable(28, this, tvRemain);
        tvRemain.post(this.countdownRunnable);
    }
}
