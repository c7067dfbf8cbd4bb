package app.chipgroup;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The checked state of a group of chips: in single selection at most one chip is checked, and
 * with requireSelection the last checked chip cannot be unchecked.
 */
public final class ChipCheckGroup {
    public final Set<CheckableChip> checked = new LinkedHashSet<>();
    public boolean singleSelection;
    public boolean requireSelection;
    public Runnable onCheckedChange;

    /** Marks the chip checked; true when the group's state changed. */
    public boolean check(CheckableChip chip) {
        if (checked.contains(chip)) {
            return false;
        }
        if (singleSelection) {
            for (CheckableChip other : checked) {
                other.setChecked(false);
            }
            checked.clear();
        }
        checked.add(chip);
        return true;
    }

    /** Marks the chip unchecked unless it is the last one and a selection is required. */
    public boolean uncheck(CheckableChip chip, boolean requireSelection) {
        if (!checked.contains(chip)) {
            return false;
        }
        if (requireSelection && checked.size() == 1) {
            chip.setChecked(true);
            return false;
        }
        checked.remove(chip);
        return true;
    }

    public void dispatchCheckedChange() {
        if (onCheckedChange != null) {
            onCheckedChange.run();
        }
    }
}
