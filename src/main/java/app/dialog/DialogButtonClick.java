/*
 * Handles the auto-number dialog's buttons. Mode 0 saves the entered number, prefix, suffix and
 * both spinner positions into the shared AutoNumDialog.DEFAULTS. Then, when a callback is set, it
 * arms its AutoNumberTool by enabling its prompt, resetting the pointer state and showing the
 * mouse tool view. Any other mode only refreshes the tool. Both paths dismiss the dialog.
 */
package app.dialog;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.velvera.collabpdf.command.ui.MouseToolView;

import app.comment.tool.AutoNumberTool;
import app.watermark2.DialogHolder;

public final class DialogButtonClick implements View.OnClickListener {
    public final int mode;
    public final AutoNumDialog dialog;

    public DialogButtonClick(AutoNumDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Writes go into the shared defaults, so the next dialog opens with these values.
                AutoNumSettings settings = AutoNumDialog.DEFAULTS;
                Editable num = dialog.binding.numberInput.getText();
                int n;
                try {
                    // Surrounding spaces are trimmed; empty, non-numeric or out-of-int-range text
                    // falls back to 1, e.g. " 42 " gives 42 and "abc" gives 1.
                    n = Integer.parseInt(num.toString().trim());
                } catch (Exception e) {
                    n = 1;
                }
                settings.number = n;

                settings.prefix = dialog.binding.prefixInput.getText().toString();
                settings.suffix = dialog.binding.suffixInput.getText().toString();
                settings.borderIndex = dialog.binding.borderSpinner.getSelectedItemPosition();
                settings.leaderIndex = dialog.binding.leaderSpinner.getSelectedItemPosition();
                DialogHolder watermarkDialog = dialog.callback;
                if (watermarkDialog != null) {
                    // The callback's target must be an AutoNumberTool, or the cast throws
                    // ClassCastException.
                    AutoNumberTool lineTool = (AutoNumberTool)watermarkDialog.target;
                    lineTool.hasPrompt = true;
                    lineTool.updatePrompt();
                    MouseToolView mouseToolView = lineTool.commentView.mouseToolView;
                    ToolState calibrationView = mouseToolView.pointerState;
                    calibrationView.reset();
                    calibrationView.unitIndex = 2;
                    // The cursor point is cleared, and the view is shown and laid out again,
                    // before the comment view refreshes.
                    mouseToolView.cursorPoint = null;
                    mouseToolView.setVisibility(View.VISIBLE);
                    mouseToolView.requestLayout();
                    lineTool.commentView.refresh();
                }
                dialog.dismiss();
                break;
            default:
                // Cancel path for every mode other than 0.
                DialogHolder lineTool = dialog.callback;
                if (lineTool != null) {
                    ((AutoNumberTool)lineTool.target).refreshView();
                }

                dialog.dismiss();
        }
    }
}
