/*
 * TextWatcher tagged with an index; CalibrationDialog gives 0 to the feet field, 1 to the inches
 * field and 2 to the decimal field. Each of the three TextWatcher callbacks only reads the index,
 * so edits are neither checked nor stored here and the text stays as typed.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public final class IndexedTextWatcher implements TextWatcher {
    /**
     * Fixed at construction; it identifies the field this watcher was attached to.
     */
    public final int index;

    public IndexedTextWatcher(int index) {
        this.index = index;
    }

    private final void onBeforeReplace(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onDelete(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onReplace(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onCleared(Editable editable) {
    }

    private final void onBeforeDelete(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onInsert(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onBeforeInsert(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onEdited(Editable editable) {
    }

    private final void onFinished(Editable editable) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int i = this.index;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = this.index;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = this.index;
    }
}
