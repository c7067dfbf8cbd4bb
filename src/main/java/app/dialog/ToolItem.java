/*
 * Holds one toolbar entry: icon and text resources, an optional second icon, and an enabled flag.
 */
package app.dialog;

public final class ToolItem {

    public final int iconRes;

    public final int textRes;

    /**
     * -1 means no state styling, 0 means a white enabled/disabled tint, and any other value is the
     * icon shown while disabled.
     */
    public int selectedIconRes = -1;

    public boolean enabled = true;

    public ToolItem(int icon, int text) {
        this.iconRes = icon;
        this.textRes = text;
    }
}
