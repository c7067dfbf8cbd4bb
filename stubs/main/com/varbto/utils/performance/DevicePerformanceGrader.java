// A stand-in for the varbto DevicePerformanceGrader: scores the device from its processor count and memory.
package com.varbto.utils.performance;

import com.varbto.utils.api.OnStaticScoreReadyListener;

public class DevicePerformanceGrader {
    private static final DevicePerformanceGrader INSTANCE = new DevicePerformanceGrader();

    /** Works out the static score (0 to 100) and hands it to the listener. */
    public void a(OnStaticScoreReadyListener listener) {
        int cores = Runtime.getRuntime().availableProcessors();
        long memoryMb = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        int coreScore = Math.min(cores, 8) * 50 / 8;
        int memoryScore = (int) Math.min(memoryMb, 512) * 50 / 512;
        if (listener != null) {
            listener.onStaticScoreReady(coreScore + memoryScore);
        }
    }

    public static void b(OnStaticScoreReadyListener listener) {
        INSTANCE.a(listener);
    }
}
