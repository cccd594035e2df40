/*
 * Starts the app in Robolectric from LaunchActivity and moves the main looper clock on until that
 * screen starts another activity. It then builds that activity from the started intent and waits
 * while its scan button still reads "停止扫描". Along the way it prints what each screen shows by
 * walking its view tree depth first.
 */
package com.example.bottombar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bottombar.activity.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: starts the app as its launcher does, with the replacement backend
 * up, follows the screens it opens and prints what each one shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = null;
        // At most eight passes: 20 ms first, then 1 s each, so about 7 s of looper time. The
        // launch screen is printed on every pass.
        for (int second = 0; second <= 7 && next == null; second++) {
            idleFor(second == 0 ? 20 : 1000);
            show(launch);
            next = nextStarted();
        }
        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
        TextView button = main.findViewById(R.id.btn_scan_text);
        // Waits up to 30 s of looper time, one second per step, while the button keeps that label.
        for (int second = 0; second < 30 && button.getText().toString().equals("停止扫描"); second++) {
            idleFor(1000);
        }
        show(main);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent's component names the class; the cast is unchecked.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Prints the activity's name and the texts of its visible text views, top to bottom. */
    private static void show(Activity activity) {
        StringBuilder out = new StringBuilder("SCREEN " + activity.getClass().getSimpleName() + ":");
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become spaces, so each screen prints on one line.
            out.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }
}
