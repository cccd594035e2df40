package com.example.bottombar.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.example.bottombar.AppTest;
import com.example.bottombar.R;
import com.example.bottombar.activity.ShareMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RewardsFragmentTest extends AppTest {

    /** Hosted alone: in SecondActivity the home tab's banner toasts the same no-ad message. */
    @Test
    public void tilesOpenShareMenuAndBannerReportsNoAd() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RewardsFragment()).commitNow();
        idleFor(100);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("onNoAD, error code: 5004, error msg: no ad: there is no ad service", ShadowToast.getTextOfLatestToast());
        ListView tiles = host.findViewById(R.id.rewards_list_view);
        shadowOf(tiles).populateItems();
        assertEquals(4, tiles.getChildCount());
        for (int i = 0; i < 4; i++) {
            tiles.getChildAt(i).performClick();
            assertEquals(i < 2 ? ShareMenuActivity.class.getName() : null, className(nextStarted()));
        }
    }
}
