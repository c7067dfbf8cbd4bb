/*
 * The concrete file row used by FileAdapter, in one of two forms chosen by the mode given at
 * construction. Mode 1 keeps a checkbox for multi-select; any other value keeps a more button.
 * bind first runs the base binding and then sets up that action view. The more button gets a
 * MultiClickListener for the row's file, and the checkbox shows and reports the adapter's
 * selection flag for the row.
 */
package app.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import app.handlers.MultiClickListener;
import listeners.PositionClickListener;
import app.ids.ViewIds;

import com.velvera.collabpdf.data.RecentFile;

import java.io.File;

public final class FileItemViewHolder extends BaseFileViewHolder {
    // 1: selection checkbox, otherwise: more button
    public final int mode;
    public final FileAdapter adapter2;
    public final View actionView;

    public FileItemViewHolder(FileAdapter adapter, View itemView, int mode) {
        super(adapter, itemView);
        this.mode = mode;
        this.adapter2 = adapter;
        switch (this.mode) {
            case 1:
                CheckBox checkBox = itemView.findViewById(ViewIds.fileSelectCheckBox);
                this.actionView = checkBox;
                // A null tint list removes the checkbox button's tint, so its drawable keeps its
                // own colors.
                checkBox.setButtonTintList(null);
                break;
            default:
                ImageButton moreButton = itemView.findViewById(ViewIds.moreButton);
                this.actionView = moreButton;
                int adapterMode = adapter.mode;
                // In adapter modes 4 and 5 the more button is hidden here, and bind never shows it
                // again for those modes.
                if (adapterMode == 4 || adapterMode == 5) {
                    moreButton.setVisibility(View.GONE);
                }
        }

    }

    @Override
    public final void bind(int position) {
        switch (this.mode) {
            case 0:
                super.bind(position);
                File file = (RecentFile) this.adapter2.files.get(position);
                ImageButton button;
                // A directory named exactly external hides the more button. Other rows show it
                // again unless the mode is 4 or 5, because after setFiles the file at this
                // position can change.
                if (file.isDirectory() && file.getName().equals("external")) {
                    button = (ImageButton) this.actionView;
                    button.setVisibility(View.GONE);
                } else if (this.adapter2.mode != 4 && this.adapter2.mode != 5) {
                    ((ImageButton) this.actionView).setVisibility(View.VISIBLE);
                }

                button = (ImageButton) this.actionView;
                // A new listener is made on each bind, so it carries the file now at this
                // position.
                View.OnClickListener listener = new MultiClickListener(2, this, file);
                button.setOnClickListener(listener);
                break;
            default:
                super.bind(position);
                CheckBox checkBox = (CheckBox) this.actionView;
                // The checkbox is tagged with its row index and set from selectedStates on each
                // bind, so it matches the flags after notifyDataSetChanged.
                checkBox.setTag(position);
                checkBox.setChecked((Boolean) this.adapter2.selectedStates.get(position));
                checkBox.setOnClickListener(new PositionClickListener(6, this));
        }

    }
}
