package app.callbacks;

import app.chipgroup.ChipCheckedListener;

/** The internal listener a chip group sets on each of its chips. */
public final class GroupCheckedListener implements ChipCheckedListener {
    public final Object group;

    public GroupCheckedListener(Object group) {
        this.group = group;
    }
}
