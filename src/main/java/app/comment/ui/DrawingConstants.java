/*
 * Holds DEFAULT_VALUE, which the static initializer sets to zero.
 */
package app.comment.ui;

import java.util.Locale;

public abstract class DrawingConstants {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Locale locale = Locale.ENGLISH;
    }

}
