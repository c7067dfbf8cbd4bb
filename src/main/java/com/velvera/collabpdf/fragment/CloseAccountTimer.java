/*
 * Counts down 15 seconds in 1-second ticks, relabelling the button with the close-account text
 * plus the seconds left. When it finishes, it enables the button and restores the plain label.
 */
package com.velvera.collabpdf.fragment;

import android.os.CountDownTimer;
import android.widget.Button;

import java.util.Locale;

import app.ids.Strings;

public final class CloseAccountTimer extends CountDownTimer {
    public CloseAccountTimer(CloseAccountFragment fragment, Button button) {
        super(15000L, 1000L);
        this.fragment = fragment;
        this.button = button;
    }

    public final CloseAccountFragment fragment;
    public final Button button;

    @Override
    public final void onFinish() {
        button.setEnabled(true);
        button.setText(Strings.apply_close_account);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 14,600 ms left shows as 14s and the label reads like
        // "<text>(14s)".
        String text = String.format(Locale.getDefault(), "%s(%ds)", fragment.requireContext().getString(Strings.apply_close_account), (millisUntilFinished / 1000));
        button.setText(text);
    }
}
