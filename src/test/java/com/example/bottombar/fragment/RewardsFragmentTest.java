/*
 * Opens SecondActivity and switches to the rewards tab through ll_service. It checks that the
 * tab's list has four tiles, that the first two start ShareMenuActivity, and that the last two
 * start no activity.
 */
package com.example.bottombar.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.example.bottombar.AppTest;
import com.example.bottombar.R;
import com.example.bottombar.activity.SecondActivity;
import com.example.bottombar.activity.ShareMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

public class RewardsFragmentTest extends AppTest {

    @Test
    public void rewardsTabTilesOpenShareMenu() {
        ShadowChoreographer.setPaused(true);
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        activity.findViewById(R.id.ll_service).performClick();
        idleFor(200);
        ListView tiles = activity.findViewById(R.id.rewards_list_view);
        // populateItems makes the ListView create its rows, so getChildAt has views to click.
        shadowOf(tiles).populateItems();
        assertEquals(4, tiles.getChildCount());
        for (int i = 0; i < 4; i++) {
            tiles.getChildAt(i).performClick();
            assertEquals(i < 2 ? ShareMenuActivity.class.getName() : null, className(nextStarted()));
        }
    }
}
