package vip;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import app.coroutines.ActionCallback;
import app.ids.Layout2;
import app.ids.ViewIds;

/**
 * The VIP dialog shown where a paid feature is refused: close, watch a reward video for free VIP
 * time, or go to the purchase page.
 */
public class MemberDialog extends DialogFragment {

    /**
     * Set from the reward config before show(); when false the reward-video button is hidden.
     */
    public boolean isMember;

    /**
     * Owner is the activity and payload this dialog; the reward-video button reads both.
     */
    public ActionCallback callback;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(Layout2.dialog_member, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8d), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(ViewIds.iv_close).setOnClickListener(new VipDialogClickListener(this, 0));
        View watchAd = view.findViewById(ViewIds.btn_watch_ad);
        watchAd.setOnClickListener(new VipDialogClickListener(this, 1));
        watchAd.setVisibility(isMember ? View.VISIBLE : View.GONE);
        view.findViewById(ViewIds.tv_subscribe).setOnClickListener(new VipDialogClickListener(this, 2));
    }
}
