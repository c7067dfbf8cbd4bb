/*
 * A raw predicate that casts its argument to Path and tests Files.isRegularFile; an argument of
 * any other type throws ClassCastException.
 */
package com.velvera.collabpdf.util;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

public final class RegularFilePredicate implements Predicate {
    @Override
    public final boolean test(Object p) {
        return Files.isRegularFile((Path) p);
    }
}
