// A stand-in for the varbto crash recorder's LoggingCrashRecorder: the orderings of its crash files.
package com.varbto.utils.crash;

import java.io.File;

public final class LoggingCrashRecorder {
    private LoggingCrashRecorder() {
    }

    /** Oldest first. */
    public static int a(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }

    /** Newest first. */
    public static int b(File first, File second) {
        return Long.compare(second.lastModified(), first.lastModified());
    }

    /** By file name. */
    public static int c(File first, File second) {
        return first.getName().compareTo(second.getName());
    }
}
