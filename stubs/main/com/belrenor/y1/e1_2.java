// A stand-in for an ads SDK's deferred task (obfuscated as com.belrenor.y1.e1_2); it loads no ad and grants nothing.
package com.belrenor.y1;

public class e1_2 {
    /** Runs the task: with no ad network there is nothing to do. */
    public void a() {
    }
}
