/*
 * Holds two static int identifiers with consecutive values, 2130903041 and 2130903042.
 */
package app.ids;

public abstract class BorderLeaderIds {
    public static int num_borders = 2130903041;
    public static int num_leaders = 2130903042;
}
