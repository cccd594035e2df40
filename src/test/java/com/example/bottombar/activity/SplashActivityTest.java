/*
 * Checks SplashActivity's two exits. With location granted and no ad, it waits about five seconds,
 * then opens MainActivity and finishes. With the permission denied, it opens this app's settings
 * page, finishes, and never opens MainActivity.
 */
package com.example.bottombar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.example.bottombar.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTest {

    @Test
    public void withoutAdOpensMainActivityAfterFiveSeconds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 4500 ms nothing has started yet; the next 600 ms pass the five-second mark.
        idleFor(4500);
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
        idleFor(600);
        assertEquals(MainActivity.class.getName(), className(nextStarted()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionsOpenTheAppSettingsPage() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The location permission is the last one requested, and the result below denies only that
        // one.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[asked.length - 1]);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.bottombar", settings.getDataString());
        assertTrue(activity.isFinishing());
        // Runs past the five-second timer. The loop drains every started intent, and none of them
        // may be MainActivity.
        idleFor(6000);
        for (Intent next; (next = nextStarted()) != null; ) assertFalse(MainActivity.class.getName().equals(className(next)));
    }
}
