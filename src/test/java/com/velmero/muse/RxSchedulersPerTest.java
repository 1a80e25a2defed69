package com.velmero.muse;

import io.reactivex.schedulers.Schedulers;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part between tests. Robolectric runs a test class's tests in one process, so RxJava's
 * timers that a test leaves running (the sign-in code's countdown on a screen that has finished, a
 * player's progress ticks) would go on posting to the main looper while the next test's application
 * is set up, before there is one. Before each test's set-up this stops RxJava's threads and starts
 * fresh ones, as a new process would have.
 */
public class RxSchedulersPerTest implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Schedulers.shutdown();
        Schedulers.start();
    }
}
