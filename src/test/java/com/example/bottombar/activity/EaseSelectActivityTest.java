/*
 * Opens EaseSelectActivity from the WeChat safe-clean row of a scanned MainActivity and checks its
 * list and confirm label. Both log files start selected. Unticking one clears the select-all box
 * and lowers the total, and the select-all box then selects everything and clears everything.
 */
package com.example.bottombar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bottombar.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EaseSelectActivityTest extends SelectHost {

    @Test
    public void easeFilesOfWeChat() throws Exception {
        MainActivity main = scanned();
        appChild(main, MM, "安心清理").performClick();
        Intent intent = nextStarted();
        assertEquals(nameOf(EaseSelectActivity.class), className(intent));
        EaseSelectActivity screen = Robolectric.buildActivity(EaseSelectActivity.class, intent).setup().get();
        TextView button = screen.findViewById(R.id.queren_btn);
        CheckBox all = screen.findViewById(R.id.file_select_box);
        ListView list = screen.findViewById(R.id.file_select_list);
        assertEquals(2, list.getCount());   // xlog/a.log and crash/c.log
        assertTrue(all.isChecked());
        assertEquals(text(screen, 5000), button.getText().toString());

        View row = list.getChildAt(0);
        // The test does not fix the row order, so the size to subtract is read from the first
        // row's name: a.log is 3000 and c.log 2000, together the 5000 shown.
        long size = "a.log".contentEquals(((TextView) row.findViewById(R.id.file_name)).getText()) ? 3000 : 2000;
        row.performClick();
        // A short idle lets the click's updates reach the row's box and the select-all box.
        idleFor(10);
        assertFalse(((CheckBox) row.findViewById(R.id.file_select_checkBox)).isChecked());
        assertFalse(all.isChecked());
        assertEquals(text(screen, 5000 - size), button.getText().toString());

        all.performClick();
        assertTrue(all.isChecked());
        assertEquals(text(screen, 5000), button.getText().toString());
        // Unchecking select-all clears every row, so the label drops to 0.
        all.performClick();
        assertEquals(text(screen, 0), button.getText().toString());
    }

    private static String text(EaseSelectActivity screen, long size) {
        // A full-width opening parenthesis with an ASCII closing one, matching the text this
        // screen builds.
        return "确认（已选中" + Formatter.formatFileSize(screen, size) + ")";
    }
}
