/*
 * Carries one action number for two callbacks: as an accessibility command it sets a
 * SideSheetBehavior's state, and as a value consumer it switches a ShapeToolbar's tool. Each
 * method casts target directly, so it must match the role in use.
 */
package app.sidesheet;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.velvera.collabpdf.util.ValueConsumer;
import com.google.android.material.sidesheet.SideSheetBehavior;

import app.comment.ui.ShapeToolbar;

public final class SideSheetActionCommand implements AccessibilityViewCommand, ValueConsumer {
    public final Object target;
    public final int action;

    public SideSheetActionCommand(int action, Object target) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void accept(Object value) {
        ShapeToolbar toolbar = (ShapeToolbar) target;
        // The consumed value must be an Integer; the last two arguments are always null.
        toolbar.pdfCommentView.controller.switchTool((Integer) value, action, null, null);
    }

    @Override
    public boolean perform(View child, AccessibilityViewCommand.CommandArguments args) {
        ((SideSheetBehavior) target).setState(action);
        return true;
    }
}
