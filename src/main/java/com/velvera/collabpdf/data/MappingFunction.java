/*
 * A Function whose behaviour is picked by kind. 0 gives a RecentFile's isDirectory flag as a
 * Boolean, and 1 gives its name; listFiles sorts with these two. 2 lowercases a String using
 * Locale.ROOT, 3 gives a File's name, and any other kind returns a new empty list. An input of the
 * wrong type throws ClassCastException.
 */
package com.velvera.collabpdf.data;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.Function;

public final class MappingFunction implements Function {
    public final int kind;

    public MappingFunction(int n) {
        this.kind = n;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(((RecentFile) obj).isDirectory());
            case 1:
                return ((RecentFile) obj).getName();
            case 2:
                return ((String) obj).toLowerCase(Locale.ROOT);
            case 3:
                return ((File) obj).getName();
            default:
                final Integer n = (Integer) obj;
                return new ArrayList(4);
        }
    }
}
