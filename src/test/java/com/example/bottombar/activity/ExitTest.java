/*
 * Presses back through dispatchKeyEvent under a temporary SecurityManager that turns System.exit
 * into a SecurityException. The test can then see whether the app tried to end the process without
 * the JVM stopping. The shared sequence checks the prompt toast, a press 2.1 s later that only
 * asks again, and a press one second after that which exits.
 */
package com.example.bottombar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.example.bottombar.AppTest;
import com.example.bottombar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** Back twice within 2 s leaves MainActivity and SecondActivity (they end the process: System.exit is caught). */
public class ExitTest extends AppTest {

    @Test
    public void backTwiceWithinTwoSecondsLeavesMainActivity() throws Exception {
        backTwice(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesSecondActivity() throws Exception {
        // SecondActivity is brought up with the choreographer paused, through create, start and
        // resume instead of setup, and idled briefly before the presses.
        ShadowChoreographer.setPaused(true);
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).create().start().resume().get();
        idleFor(200);
        backTwice(second);
    }

    @Test
    public void titleBarEntryOpensSecondActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.exchange_entry_ll).performClick();
        assertEquals(SecondActivity.class.getName(), className(nextStarted()));
        // The entry starts SecondActivity and finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    private static void backTwice(Activity activity) throws InterruptedException {
        assertFalse(back(activity));
        assertEquals("再按一次退出熊猫清理", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app reads the wall clock
        // 2.1 s after the first press is outside the 2 s window, so this press acts as a new first
        // press.
        assertFalse("too late: asks again", back(activity));
        assertFalse(activity.isFinishing());
        // One second after the previous press is within the window, so the next press exits.
        Thread.sleep(1000);
        assertTrue(back(activity));
        assertTrue(activity.isFinishing());
    }

    /** Presses back; true if the app tried to end the process. */
    private static boolean back(Activity activity) {
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so only exit is blocked, and the test can still put
        // the earlier manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Returning normally means no exit was attempted.
            return false;
        } catch (SecurityException exit) {
            return true;
        } finally {
            // Restored in finally so the exit trap never outlives one press.
            System.setSecurityManager(before);
        }
    }
}
