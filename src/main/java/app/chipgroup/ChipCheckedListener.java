package app.chipgroup;

/** The group's own listener on a chip (Material's internal checked-state listener). */
public interface ChipCheckedListener {
}
