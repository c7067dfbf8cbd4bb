// The host's part for Retrofit: makes it deliver answers on the main thread, as it does on a phone (a Robolectric plugin, registered in src/test/resources/META-INF/services).
package stubs;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Retrofit picks its platform once, by java.vm.name: on a phone ("Dalvik") it hands every answer
 * to the main thread, as the app's callbacks expect (they touch views); on a plain JVM it would
 * call them on OkHttp's threads. Before the app of each test is set up (in the test's sandbox),
 * this lets Retrofit pick Android's, then puts the name back (OkHttp, which reads the same name,
 * keeps its JVM platform).
 */
public final class RetrofitAsOnAndroid implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
