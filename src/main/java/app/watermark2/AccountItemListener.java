/*
 * Turns a tap on one of the watermark settings screen's buttons into an action on the owning
 * fragment. Each button gets its own instance with a fixed mode, and onClick switches on that
 * mode, working on the fragment's template in place; only the save mode writes it to storage.
 */
package app.watermark2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.handlers.MultiClickListener;
import app.ids.Layout2;
import app.ids.Styles;
import app.ids.ViewIds;
import app.listeners.CallbackDispatcher;
import app.watermark.WatermarkUtils;

/**
 * Buttons of the watermark settings screen: 0 back, 1 add a custom field, 2 colour and size,
 * 3 save, any other mode toggles the reorder mode.
 */
public final class AccountItemListener implements View.OnClickListener {
    public final WatermarkSettingsFragment owner;
    /**
     * Fixed per button; any value other than 0 to 3 lands in the reorder toggle.
     */
    public final int mode;

    public AccountItemListener(WatermarkSettingsFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        WatermarkSettingsFragment fragment = owner;
        switch (mode) {
            case 0:
                // Back hands the template on as it is now, like closing the screen.
                fragment.closeSettings();
                break;
            case 1: {
                // Inflated without a parent because the dialog supplies the container through
                // setView.
                View content = LayoutInflater.from(fragment.requireContext()).inflate(Layout2.dialog_add_custom_field, null);
                AlertDialog dialog = new AlertDialog.Builder(fragment.requireContext(), Styles.CustomDialogTheme)
                        .setView(content)
                        .create();
                EditText etTitle = content.findViewById(ViewIds.etTitle);
                EditText etContent = content.findViewById(ViewIds.etContent);
                TextView titleCount = content.findViewById(ViewIds.tvTitleCount);
                TextView contentCount = content.findViewById(ViewIds.tvContentCount);
                // Each field gets its own counter view; the second argument differs, 0 for the
                // title and 1 for the content.
                etTitle.addTextChangedListener(new CharCounterWatcher(titleCount, 0));
                etContent.addTextChangedListener(new CharCounterWatcher(contentCount, 1));
                content.findViewById(ViewIds.btn_complete).setOnClickListener(new DialogClickListener(fragment, etTitle, etContent, dialog, 0));
                content.findViewById(ViewIds.btn_cancel).setOnClickListener(new MultiClickListener(4, etTitle, dialog));
                dialog.show();
                break;
            }
            case 2: {
                WatermarkStyleFragment styleFragment = new WatermarkStyleFragment();
                // The style screen gets the same template object, so its edits act on it directly.
                styleFragment.template = fragment.template;
                // The style screen writes the saved template back into this fragment.
                styleFragment.callback = new CallbackDispatcher(0, fragment);
                fragment.showFragment(styleFragment);
                break;
            }
            case 3:
                // The template is stored before its id is saved as the selected one, and only then
                // does the screen close.
                WatermarkUtils.saveTemplate(fragment.template);
                WatermarkUtils.saveSelectedTemplateId(fragment.requireContext(), fragment.template.getId());
                fragment.closeSettings();
                break;
            default:
                fragment.toggleReorderMode();
                break;
        }
    }
}
