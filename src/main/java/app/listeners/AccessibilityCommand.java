/*
 * Wraps one bottom-sheet state change as an accessibility command that hands the stored target
 * state to the sheet's setState when the action runs.
 */
package app.listeners;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Accessibility action that requests targetState through the sheet's setState.
 */
public final class AccessibilityCommand implements AccessibilityViewCommand {
    public final BottomSheetBehavior sheet;
    public final int targetState;

    public AccessibilityCommand(BottomSheetBehavior sheet, int targetState) {
        this.sheet = sheet;
        this.targetState = targetState;
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        sheet.setState(targetState);
        // The action is always reported as handled, whatever state the sheet ends up in.
        return true;
    }
}
