package random2;

import platform.SdkVersion;
import randomfallback.FallbackRandom;

public abstract class RandomSources {
    public static final RandomSource randomProvider;
    public static final ThreadLocalRandomFactory threadLocalRandomFactory;

    static {
        threadLocalRandomFactory = new ThreadLocalRandomFactory();
        Integer num = SdkVersion.sdkInt;
        // The thread-local source is used only when the SDK level is known and below 34; otherwise
        // FallbackRandom is used.
        randomProvider = num != null && num.intValue() < 34 ? new ThreadLocalRandomSource() : new FallbackRandom();
    }
}
