/*
 * Keeps FieldEditFragment's title and content length counters in step with their edit boxes. Code
 * 0 drives the title counter and any other code drives the content counter. Only afterTextChanged
 * does work.
 */
package app.watermark2;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextLengthWatcher implements TextWatcher {
    public final int code;
    public final FieldEditFragment fragment;

    public TextLengthWatcher(FieldEditFragment fieldEditFragment, int i) {
        this.code = i;
        this.fragment = fieldEditFragment;
    }

    private final void beforeTitleTextChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeContentTextChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onTitleTextChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onContentTextChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.code) {
            case 0:
                // The count is the raw length including spaces, while save stores trimmed text, so
                // the counter can exceed the saved length.
                this.fragment.titleCountText.setText(editable.length() + "/10");
                return;
            default:
                FieldEditFragment fieldEditFragment = this.fragment;
                // A disabled content box, as for capture_time, keeps its counter unset.
                if (fieldEditFragment.contentEdit.isEnabled()) {
                    fieldEditFragment.contentCountText.setText(editable.length() + "/60");
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
