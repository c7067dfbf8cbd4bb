// A stand-in for the varbto performance grader's OnStaticScoreReadyListener: told the device's static score.
package com.varbto.utils.api;

public interface OnStaticScoreReadyListener {
    void onStaticScoreReady(int score);
}
