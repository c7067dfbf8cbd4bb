/*
 * ArrayAdapter whose dropdown rows show text from items rather than the units list given to the
 * superclass, and mark the row at the spinner's current selection as activated. Variant 0 expects
 * owner to be a ScalePresetDialog and inflates spinner_dropdown_item. Other variants expect a
 * CommentPanelHolder whose source is a PDFCommentView and inflate spinner_dropdown_item_property.
 * Recycled rows skip inflation but still get their text and activated state set again.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import app.ids.Layout2;
import app.ids.ViewIds;
import com.velvera.collabpdf.comment.PDFCommentView;

import java.util.ArrayList;

import annotation.panel.CommentPanelHolder;

public final class UnitSpinnerAdapter extends ArrayAdapter {
    /**
     * Must have an entry for every adapter position, each a CharSequence; a shorter list makes
     * items.get throw for the extra positions.
     */
    public final ArrayList items;
    public final Spinner spinner;
    /**
     * Its type must match variant, or the cast in getDropDownView throws ClassCastException.
     */
    public final Object owner;
    public final int variant;

    public UnitSpinnerAdapter(
            Object owner,
            Context context,
            int layoutResId,
            ArrayList units,
            ArrayList items,
            Spinner spinner,
            int variant
    ) {
        super(context, layoutResId, units);
        this.variant = variant;
        this.owner = owner;
        this.items = items;
        this.spinner = spinner;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        if (variant == 0) {
            var dialog = (ScalePresetDialog) owner;
            if (convertView == null) {
                view = LayoutInflater.from(dialog.commentView.getContext())
                        .inflate(Layout2.spinner_dropdown_item, parent, false);
            } else {
                view = convertView;
            }

            var textView = (TextView) view.findViewById(ViewIds.tv_spinner_dropdown_item);
            textView.setText((CharSequence) items.get(position));
            int selectedIndex = spinner.getSelectedItemPosition();
            // Set to both true and false, so a recycled row does not keep the highlight of the row
            // it showed before.
            textView.setActivated(position == selectedIndex);
        } else {
            Object obj = this.owner;
            // Context comes from the holder's source view, so source must be a PDFCommentView for
            // this variant.
            var parentView = (PDFCommentView) (((CommentPanelHolder) obj).source);
            if (convertView == null) {
                view = LayoutInflater.from(parentView.getContext())
                        .inflate(Layout2.spinner_dropdown_item_property, parent, false);
            } else {
                view = convertView;
            }

            var textView = (TextView) view.findViewById(ViewIds.tv_spinner_dropdown_item);
            textView.setText((CharSequence) items.get(position));
            int selectedIndex = spinner.getSelectedItemPosition();
            textView.setActivated(position == selectedIndex);
        }
        return view;
    }
}
