package app.chipgroup;

import android.content.Context;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * A chip that keeps its two checked-state listeners where the group can reach them: j is the
 * group's internal listener, i the listener set by the app.
 */
public class CheckableChip extends Chip {
    public ChipCheckedListener j;
    public CompoundButton.OnCheckedChangeListener i;

    public CheckableChip(Context context) {
        super(context);
    }
}
