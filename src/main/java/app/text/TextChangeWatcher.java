package app.text;

import android.text.Editable;
import android.text.TextWatcher;

import app.cloud.ui.CloudProjectFragment;
import binding.ButtonBarBinding;
import ui.dialog.EditTextDialogFragment;

import com.velvera.collabpdf.data.CloudModel;

import java.util.Locale;

/**
 * Watches a text field. Mode 3 enables an input dialog's OK button while the text is not blank.
 * Mode 1 filters the cloud project list by the typed text: the list is
 * refilled from CloudManager and only projects whose name contains the text are kept.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final int mode;
    public final Object target;

    public TextChangeWatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 3: {
                // The input dialog's OK button is enabled only while the text is not blank.
                EditTextDialogFragment dialog = (EditTextDialogFragment) target;
                ((ButtonBarBinding) dialog.binding.holder).positiveButton.setEnabled(!s.toString().trim().isEmpty());
                return;
            }
            default: {
                CloudProjectFragment fragment = (CloudProjectFragment) target;
                String keyword = s.toString().trim().toLowerCase(Locale.ROOT);
                fragment.refreshList();
                // An empty box shows every project.
                if (keyword.isEmpty() || fragment.adapter == null) {
                    return;
                }
                fragment.projects.removeIf(item ->
                        !((CloudModel.ProjectInfo) item).ProjectName.toLowerCase(Locale.ROOT).contains(keyword));
                fragment.adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
