/*
 * Clicks each bottom-bar tab of SecondActivity and checks that the view pager moves to that tab's
 * page and that the tab is marked selected.
 */
package com.example.bottombar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.bottombar.AppTest;
import com.example.bottombar.R;
import com.example.bottombar.view.CustomViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

public class SecondActivityTest extends AppTest {

    @Test
    public void bottomBarOpensEachTab() {
        ShadowChoreographer.setPaused(true);
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        idleFor(200);
        CustomViewPager pager = activity.findViewById(R.id.viewPager);
        int[] tabs = {R.id.ll_service, R.id.ll_mine, R.id.ll_category};
        // Expected page for each tab. The sequence ends on page 0, so the return to the first page
        // is checked too.
        int[] pages = {1, 2, 0};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            idleFor(200);
            assertEquals(pages[i], pager.getCurrentItem());
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }
    }
}
