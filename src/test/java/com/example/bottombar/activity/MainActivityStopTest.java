/*
 * Holds the FileScanUtils class lock so the scans started on opening MainActivity block, then taps
 * the scan button to stop them. After releasing the lock it gives the scan threads time to end. It
 * checks that the uninstall-remains row reports 0 B fully selected, the app list stays hidden, and
 * the button offers a 0B clean.
 */
package com.example.bottombar.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.example.bottombar.R;
import com.example.bottombar.utils.FileScanUtils;

import org.junit.Test;

public class MainActivityStopTest extends ScanHost {

    @Test
    public void stopEndsEveryScanAndOffersTheClean() throws Exception {
        prepareHost();
        MainActivity main;
        TextView button;
        // every scan waits on this lock, as on a slow storage: the stop comes while they run
        synchronized (FileScanUtils.class) {
            main = openMain();
            button = main.findViewById(R.id.btn_scan_text);
            // Before the stop, both selection marks of the remains row are hidden.
            assertEquals("hidden", state(row(main, R.id.expand_list_other, 1), R.id.cl_other_select, R.id.cl_other_select_part));
            main.findViewById(R.id.btn_scan).performClick();
            // The label changes right away, while the scans are still blocked.
            assertEquals("放心清理 0B", button.getText().toString());
        }
        idleFor(3000);
        // A real sleep between the idles gives the released scan threads wall-clock time to finish
        // and post back to the main looper.
        Thread.sleep(500);
        idleFor(3000);
        View remains = row(main, R.id.expand_list_other, 1);
        assertEquals("卸载残留 0 B / 0 B all", text(remains, R.id.cl_other_name) + " " + text(remains, R.id.cl_other_summary) + " "
                + state(remains, R.id.cl_other_select, R.id.cl_other_select_part));
        assertEquals(View.GONE, main.findViewById(R.id.expand_list_app).getVisibility());
        assertEquals("放心清理 0B", button.getText().toString());
    }
}
