/*
 * Runs LaunchActivity while advancing time with idleFor, reading the skip label as the countdown
 * goes and checking which activity, if any, is started. The tests cover the full countdown, an
 * early skip tap, back during the countdown, and a denied permission request.
 */
package com.example.bottombar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.example.bottombar.AppTest;
import com.example.bottombar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

public class LaunchActivityTest extends AppTest {

    @Test
    public void countsDownThenOpensMainActivity() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity activity = controller.get();
        TextView timer = activity.findViewById(R.id.timer);
        // After 20 ms the first tick shows 5S.
        idleFor(20);
        assertEquals("跳过 5S", timer.getText().toString());
        idleFor(1000);
        assertEquals("跳过 4S", timer.getText().toString());
        idleFor(4000);
        // At about 5020 ms the label reads 0S, yet MainActivity is only started one more second
        // later.
        assertEquals("跳过 0S", timer.getText().toString());
        assertNull(nextStarted());
        idleFor(1000);
        assertEquals(MainActivity.class.getName(), className(nextStarted()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipTapOpensMainActivityAfterHalfASecond() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        idleFor(20);
        activity.findViewById(R.id.timer_ll).performClick();
        // The start comes 500 ms after the tap: nothing at 400 ms, MainActivity by 500.
        idleFor(400);
        assertNull(nextStarted());
        idleFor(100);
        assertEquals(MainActivity.class.getName(), className(nextStarted()));
        assertTrue(activity.isFinishing());
        idleFor(6000);
        assertNull("the countdown stops after a skip", nextStarted());
    }

    @Test
    public void backDuringTheCountdownOpensNothing() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Back is pressed about a second into the countdown; the activity is then torn down and
        // six more seconds pass with nothing started.
        idleFor(1020);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        idleFor(6000);
        assertNull(nextStarted());
    }

    @Test
    public void deniedPermissionsAreNotAskedAgainOnResume() {
        // Setup is expected to request permissions; denying this one makes the request's answer a
        // denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        // Answers the recorded request as denied, as the system dialog would.
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        controller.pause().resume();   // as when the system dialog closes
        // assertSame shows resume issued no new request: the last recorded one is still the
        // original.
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
    }
}
