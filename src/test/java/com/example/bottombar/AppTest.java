package com.example.bottombar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.bottombar.utils.okhttp.RequestController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.Server;

/**
 * Base of the app's tests: the replacement backend is up and back at its seed state, the app has
 * its permissions, and helpers wait for work that other threads post to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Server server;

    @Before
    public void startServer() {
        server = Server.start();
        server.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Lets the requests a test left running end (for at most 20 s) before the next test starts: the
     * client outlives the test, and a late login would store its credentials in the next test's app.
     */
    @After
    public void finishRequests() throws InterruptedException {
        okhttp3.Dispatcher requests = RequestController.getLoginRequestController().getOkHttpClient().dispatcher();
        for (long end = System.currentTimeMillis() + 20_000; requests.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, letting background threads work meanwhile. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        poll(what, () -> shadowOf(Looper.getMainLooper()).idle(), condition);
    }

    /** Like waitFor, for screens with endless animations: moves the looper clock on in 100 ms steps instead of idling it. */
    protected static void await(String what, BooleanSupplier condition) {
        if (!condition.getAsBoolean()) poll(what, () -> idleFor(100), condition);
    }

    private static void poll(String what, Runnable step, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            step.run();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String className(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    protected static <T extends Activity> String nameOf(Class<T> type) {
        return type.getName();
    }
}
