/*
 * Opens the apk picker from a scanned MainActivity and checks its selection sums. SelectHost adds
 * new.apk (20000 bytes) beside ScanHost's old.apk (19000), so the list has two rows and the button
 * starts at 39000 with all rows checked. The test unticks one row, then taps the select-all box
 * twice: the first tap checks every row again and the second clears them all.
 */
package com.example.bottombar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bottombar.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OtherSelectActivityTest extends SelectHost {

    @Test
    public void apkGroupSelection() throws Exception {
        MainActivity main = scanned();
        ExpandableListView other = main.findViewById(R.id.expand_list_other);
        View apkRow = null;
        // Looks through the drawn group rows for the one named 无用安装包; if several match, the last
        // one wins.
        for (int i = 0; i < other.getChildCount(); i++) {
            TextView name = other.getChildAt(i).findViewById(R.id.cl_other_name);
            if (name != null && "无用安装包".contentEquals(name.getText())) apkRow = other.getChildAt(i);
        }
        apkRow.performClick();
        // The row click starts OtherSelectActivity, and that intent is reused to build the screen
        // as the system would.
        Intent intent = nextStarted();
        assertEquals(nameOf(OtherSelectActivity.class), className(intent));
        OtherSelectActivity screen = Robolectric.buildActivity(OtherSelectActivity.class, intent).setup().get();
        TextView button = screen.findViewById(R.id.queren_btn);
        CheckBox all = screen.findViewById(R.id.file_select_box);
        ListView list = screen.findViewById(R.id.file_select_list);
        assertEquals("无用安装包", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
        assertEquals(2, list.getCount());
        assertEquals(summary(screen, 39000), button.getText().toString());
        assertTrue(all.isChecked());

        View one = list.getChildAt(0);
        // Row order is not fixed, so the test records which apk comes first. If it is new.apk,
        // 19000 bytes stay selected after the untick; otherwise 20000 do.
        boolean first20k = ((TextView) one.findViewById(R.id.file_name)).getText().toString().equals("new.apk");
        one.performClick();
        idleFor(10);
        assertFalse(((CheckBox) one.findViewById(R.id.file_select_checkBox)).isChecked());
        assertEquals(summary(screen, first20k ? 19000 : 20000), button.getText().toString());
        assertFalse(all.isChecked());

        screen.findViewById(R.id.file_select_box_ll).performClick();
        assertEquals(summary(screen, 39000), button.getText().toString());
        screen.findViewById(R.id.file_select_box_ll).performClick();
        assertFalse(all.isChecked());
        assertEquals(summary(screen, 0), button.getText().toString());
    }

    /**
     * Builds the expected button label, with the size formatted by Formatter in the screen's own
     * context so the units match its label.
     */
    private static String summary(OtherSelectActivity screen, long size) {
        return "确认(选中" + Formatter.formatFileSize(screen, size) + ")";
    }
}
