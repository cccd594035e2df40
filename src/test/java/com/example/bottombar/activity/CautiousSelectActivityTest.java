/*
 * Starts from a scanned MainActivity, taps the WeChat cautious-clean row and opens
 * CautiousSelectActivity with the intent that tap started. It checks the five tab titles and row
 * counts. It then uses the select-all box on several tabs and a row tap to check that the confirm
 * label shows the selected size summed over all tabs.
 */
package com.example.bottombar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bottombar.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Takes scanned, appChild, MM, nameOf and the scanned files from SelectHost.
 */
public class CautiousSelectActivityTest extends SelectHost {

    @Test
    public void tabsOfWeChat() throws Exception {
        MainActivity main = scanned();
        appChild(main, MM, "谨慎清理").performClick();
        Intent intent = nextStarted();
        assertEquals(nameOf(CautiousSelectActivity.class), className(intent));
        CautiousSelectActivity screen = Robolectric.buildActivity(CautiousSelectActivity.class, intent).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        TextView button = screen.findViewById(R.id.queren_btn);
        CheckBox all = screen.findViewById(R.id.file_select_box);
        String[] titles = {"视频", "图片", "文件", "音频", "其他"};
        int[] rows = {2, 1, 1, 1, 0};   // v1+v2.mp4, image2/i.jpg, Download/d.pdf, voice2/a.amr
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            pager.setCurrentItem(i);
            // The idle lets the pager create and show the tab's fragment before its list is read.
            idleFor(100);
            assertEquals(titles[i], rows[i], list(pager).getCount());
        }
        // Nothing starts selected, so the label shows 0.
        assertEquals(text(screen, 0), button.getText().toString());

        pager.setCurrentItem(0);
        idleFor(100);
        assertFalse(all.isChecked());
        screen.findViewById(R.id.file_select_box_ll).performClick();
        assertTrue(all.isChecked());
        // Select-all on the video tab selects both videos, 15000 bytes in all.
        assertEquals(text(screen, 15000), button.getText().toString());

        pager.setCurrentItem(3);
        idleFor(100);
        // The select-all box reflects only the current tab, so it is unchecked again on the audio
        // tab.
        assertFalse(all.isChecked());
        screen.findViewById(R.id.file_select_box_ll).performClick();
        assertTrue(all.isChecked());
        // The audio tab's one file raises the total from 15000 to 23000, so that file is 8000.
        assertEquals(text(screen, 23000), button.getText().toString());

        pager.setCurrentItem(2);
        idleFor(100);
        // Tapping the file tab's only row selects it, which also checks that tab's select-all box;
        // the total rises by 5000 to 28000.
        list(pager).getChildAt(0).performClick();
        idleFor(10);
        assertTrue(all.isChecked());
        assertEquals(text(screen, 28000), button.getText().toString());

        pager.setCurrentItem(0);
        idleFor(100);
        // Clearing the video tab removes its 15000, leaving 13000 from the audio and file tabs.
        screen.findViewById(R.id.file_select_box_ll).performClick();
        assertFalse(all.isChecked());
        assertEquals(text(screen, 13000), button.getText().toString());
    }

    /** The list of the tab shown (the pager marks its fragment visible). */
    private static ListView list(ViewPager pager) {
        // get() throws if no fragment is visible yet, so callers idle after setCurrentItem before
        // calling this.
        return ((CautiousSelectActivity) pager.getContext()).getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::getUserVisibleHint).findFirst().get().getView().findViewById(R.id.cautious_list_view);
    }

    private static String text(CautiousSelectActivity screen, long size) {
        // formatFileSize is given the screen as context, so the expected text uses the same unit
        // formatting as the label; this label has an ASCII parenthesis after a space.
        return "确认 (已选中" + Formatter.formatFileSize(screen, size) + ")";
    }
}
