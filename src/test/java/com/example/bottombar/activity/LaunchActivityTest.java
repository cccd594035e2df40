package com.example.bottombar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.bottombar.AppTest;
import com.example.bottombar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchActivityTest extends AppTest {

    @Test
    public void countsDownThenOpensMainActivity() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity activity = controller.get();
        TextView timer = activity.findViewById(R.id.timer);
        idleFor(20);
        assertEquals("跳过 5S", timer.getText().toString());
        idleFor(1000);
        assertEquals("跳过 4S", timer.getText().toString());
        idleFor(4000);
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
        idleFor(400);
        assertNull(nextStarted());
        idleFor(100);
        assertEquals(MainActivity.class.getName(), className(nextStarted()));
        assertTrue(activity.isFinishing());
        idleFor(6000);
        assertNull("the countdown stops after a skip", nextStarted());
    }
}
