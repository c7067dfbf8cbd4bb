package random2;

import kotlin.internal.jdk8.JDK8PlatformImplementations;
import kotlin.random.AbstractPlatformRandom;
import kotlin.random.jdk8.PlatformThreadLocalRandom;

import platform.SdkVersion;

public abstract class RandomSources {
    public static final AbstractPlatformRandom randomProvider;
    public static final JDK8PlatformImplementations threadLocalRandomFactory;

    static {
        threadLocalRandomFactory = new JDK8PlatformImplementations();
        Integer num = SdkVersion.sdkInt;
        // The thread-local source is used only when the SDK level is known and below 34; otherwise
        // PlatformThreadLocalRandom is used.
        randomProvider = num != null && num.intValue() < 34 ? new ThreadLocalRandomSource() : new PlatformThreadLocalRandom();
    }
}
