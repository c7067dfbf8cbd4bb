/*
 * Countdown for a verification-code button. For 60 seconds it updates the button label every
 * second. Then it re-enables the button, restores its text and sets the shared flag if one was
 * given. It never disables the button itself, and nothing happens until start() is called.
 */
package com.velvera.collabpdf.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import app.ids.Strings;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VerifyCodeTimer extends CountDownTimer {
    public final Button button;
    public final Context context;
    public final AtomicBoolean finishedFlag;

    public VerifyCodeTimer(Context context, Button button, AtomicBoolean finishedFlag) {
        super(60000, 1000);
        this.context = context;
        this.button = button;
        this.finishedFlag = finishedFlag;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Whole seconds come from integer division, so 59,400 ms left shows 59.
        String msg = String.format(context.getString(Strings.resend_after_second), millisUntilFinished / 1000);
        button.setText(msg);
    }

    @Override
    public final void onFinish() {
        if (finishedFlag != null) {
            finishedFlag.set(true);
        }
        button.setEnabled(true);
        button.setText(Strings.get_verify_code);
    }
}
