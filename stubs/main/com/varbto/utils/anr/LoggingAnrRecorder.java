// A stand-in for the varbto ANR recorder's LoggingAnrRecorder: the orderings of its trace files.
package com.varbto.utils.anr;

import java.io.File;

public final class LoggingAnrRecorder {
    private LoggingAnrRecorder() {
    }

    /** Oldest first. */
    public static int a(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }

    /** Newest first. */
    public static int b(File first, File second) {
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
