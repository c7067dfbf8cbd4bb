/*
 * A named event with a mutable handled flag that starts false; a null name is rejected with
 * IllegalArgumentException.
 */
package com.velvera.collabpdf.util;

public final class Event {
    public final String name;
    public boolean handled = false;
    public Event(String name) {
        if (name == null) {
            throw new IllegalArgumentException("null values in Event are not supported.");
        }
        this.name = name;
    }
}
