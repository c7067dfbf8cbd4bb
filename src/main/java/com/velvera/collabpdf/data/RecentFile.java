/*
 * A File subclass with no added behaviour; it inherits path-based equals from File.
 */
package com.velvera.collabpdf.data;

import java.io.File;
import java.net.URI;

public final class RecentFile extends File {
    public RecentFile(String s) {
        super(s);
    }

    public RecentFile(URI uri) {
        super(uri);
    }
}
