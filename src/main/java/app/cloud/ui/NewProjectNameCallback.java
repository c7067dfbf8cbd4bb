/*
 * Receives the name confirmed in the new-project input dialog. It runs a ValueTask built from that
 * name and 2 through BackgroundRunner on the fragment's child fragment manager, and hands the
 * result to a CallbackDispatcher built with 23 and this callback.
 */
package app.cloud.ui;

import com.velvera.collabpdf.util.BackgroundRunner;

import app.listeners.CallbackDispatcher;

import ui.dialog.InputCallback;

public final class NewProjectNameCallback implements InputCallback {
    public final CloudProjectFragment fragment;

    public NewProjectNameCallback(CloudProjectFragment cloudProjectFragment) {
        fragment = cloudProjectFragment;
    }

    @Override
    public final void onInput(String str) {
        BackgroundRunner.runProducer(fragment.getChildFragmentManager(), new androidx.constraintlayout.core.state.ValueTask(str, 2), new CallbackDispatcher(23, this));
    }
}
