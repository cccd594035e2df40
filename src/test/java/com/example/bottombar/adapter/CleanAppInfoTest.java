/*
 * Builds one app by hand, with an ease directory and a cautious directory of known file sizes. It
 * walks the selection through each state in turn: start, one file unticked, cautious all on, both
 * all on, then everything cleared. Sizes and flags are checked at every step.
 */
package com.example.bottombar.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.bottombar.AppTest;
import com.example.bottombar.MyApplication;
import com.example.bottombar.domain.SelectedStatus;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** Ease / cautious selection states of one app, with items built and scanned the way FileScanUtils does. */
public class CleanAppInfoTest extends AppTest {

    @Test
    public void easeAndCautiousStates() throws Exception {
        // ease/a (100) and ease/sub/b (300) give an ease total of 400, nested file included;
        // video/c (50) is the cautious total.
        File dir = Files.createTempDirectory("app").toFile();
        new File(dir, "ease/sub").mkdirs();
        new File(dir, "video").mkdirs();
        Files.write(new File(dir, "ease/a").toPath(), new byte[100]);
        Files.write(new File(dir, "ease/sub/b").toPath(), new byte[300]);
        Files.write(new File(dir, "video/c").toPath(), new byte[50]);
        CleanAppInfo app = new CleanAppInfo(MyApplication.getApplication(), "app");
        // The ease item is built selected (true) and the cautious one not, which sets the starting
        // states checked below.
        CleanAppItemInfo ease = new CleanAppItemInfo(app, "ease", 1, true);
        CleanAppItemInfo cautious = new CleanAppItemInfo(app, "video", -3, false);
        ease.addDirectory(new DirectoryInfo(ease, new File(dir, "ease")));
        cautious.addDirectory(new DirectoryInfo(cautious, new File(dir, "video")));
        app.addItem(ease);
        app.addItem(cautious);
        // The size getters are read only after initSize, and only after the items have been added.
        app.initSize();
        app.setLoaded(true);

        assertEquals(400, app.getEaseAllSize());
        assertEquals(50, app.getCautiousAllSize());
        assertTrue(app.isEaseAllSelected());          // ease files start selected
        assertFalse(app.isCautiousAllSelected());     // cautious ones not
        // At the start, only the ease 400 is selected.
        assertEquals(400, app.getSelectedSize());

        ease.getDirs().get(0).getChilds().get(0).setSelected(false);   // a file unticked in EaseSelectActivity
        // Which file comes first depends on the directory listing, so the remaining size is taken
        // from that child: 300 or 100.
        long left = 400 - ease.getDirs().get(0).getChilds().get(0).getSize();
        // One of two files unticked makes the item part-selected, so the app is no longer all
        // ease-selected.
        assertEquals(SelectedStatus.SELECTED_PART, ease.getSelectedStatus());
        assertFalse(app.isEaseAllSelected());
        assertEquals(left, app.getEaseSelectedSize());

        app.setCautiousAllSelected(true);
        assertTrue(app.isCautiousAllSelected());
        assertEquals(50, app.getCautiousSelectedSize());
        // Selecting all cautious files leaves the ease choice as it was.
        assertEquals(left, app.getEaseSelectedSize());

        app.setEaseAllSelected(true);
        assertTrue(app.isAllSelected());
        // Clearing the app's status unticks both kinds, so nothing stays selected.
        app.setSelectedStatus(SelectedStatus.SELECTED_NULL);
        assertEquals(0, app.getSelectedSize());
        assertFalse(app.isCautiousAllSelected());
        // A file that is not selected frees 0 bytes when cleaned.
        assertEquals(0, cautious.getDirs().get(0).getChilds().get(0).oneKeyClean(MyApplication.getApplication()));   // unselected: frees nothing
    }
}
