// A stand-in for the varbto ANR recorder's AnrHandler: an ANR trace file is noted in the log, nothing is uploaded.
package com.varbto.utils.anr;

import android.util.Log;

import java.io.File;

public class AnrHandler {
    /** Handles one recorded ANR trace. */
    public void a(File trace) {
        Log.w("AnrHandler", "ANR trace: " + trace.getAbsolutePath() + " (" + trace.length() + " bytes)");
    }
}
