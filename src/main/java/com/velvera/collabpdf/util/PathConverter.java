/*
 * Maps a path to its absolute Path in mode 0, or to its string form as given in any other mode, so
 * the result type depends on mode.
 */
package com.velvera.collabpdf.util;

import java.nio.file.Path;
import java.util.function.Function;

public final class PathConverter implements Function<Path, Object> {
    public final int mode;

    public PathConverter(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Path p) {
        switch (this.mode) {
            case 0:
                return p.toAbsolutePath();
            default:
                return p.toString();
        }
    }
}
