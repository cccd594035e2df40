/*
 * Checks how a clean's coins are worked out, and that a destroyed screen ignores a user-info
 * update. Coins use two rules: the cache size picks an APP rule, and the file size (ease,
 * cautious, apk) picks a FILE rule, each by today's earlier cleaned KB. Each part then earns its
 * own KB times that rule's rate. Without a login, the earlier size is the sum of today's local
 * records not yet uploaded; with a login, each part takes the larger of the server and local
 * values. calc runs one clean of 2 KB cache and 3 KB files against the rows that store inserts.
 */
package com.example.bottombar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.example.bottombar.AppTest;
import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.activity.SecondActivity;
import com.example.bottombar.activity.SelectHost;
import com.example.bottombar.domain.AppCleanSize;
import com.example.bottombar.domain.OtherCleanSize;
import com.example.bottombar.utils.greendao.entity.ClCleanItem;
import com.example.bottombar.utils.okhttp.RequestCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Coins of one clean: the shipped Q rules, chosen by today's cleaned size in KB, first [min, max) wins. */
public class LocalDataCenterTest extends AppTest {
    /**
     * KB is 1024 bytes; DAY is one day in milliseconds, used to date a record yesterday.
     */
    private static final long KB = 1024, DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void notLoggedInUsesTodaysLocalUnuploadedCleans() {
        store(51200 * KB - 512, 102400 * KB, System.currentTimeMillis(), false); // 51199.5 KB rounds to 51200
        store(900_000 * KB, 900_000 * KB, System.currentTimeMillis(), true);    // uploaded: not counted
        store(900_000 * KB, 900_000 * KB, System.currentTimeMillis() - DAY, false);
        ClCleanItem item = calc();
        assertTrue(item.getCacled());
        assertEquals("102", item.getAppRuleId());    // [51200, 204800)
        assertEquals("202", item.getFileRuleId());   // [102400, 512000): 102400 is not in [0, 102400)
        // App coins are this clean's 2 KB of cache at rule 102's rate of 0.0005. File coins are
        // its 3 KB at rule 202's rate of 0.0002.
        assertEquals(2 * 0.0005, item.getAppCleanQ(), 1e-12);
        assertEquals(3 * 0.0002, item.getFileCleanQ(), 1e-12);
        assertEquals(2 * 0.0005 + 3 * 0.0002, item.getCleanQ(), 1e-12);
        // allSize is this clean's own bytes, 2 KB + 3 KB, not the day's total.
        assertEquals(5 * KB, item.getAllSize());
    }

    @Test
    public void loggedInTakesTheLargerOfServerAndLocalPerPart() throws Exception {
        SelectHost.uploadDay(0, 600_000 * KB);                            // server: files 600000 KB
        // Saving a login as user 1 switches the calculation to the logged-in path.
        MyApplication.getApplication().getMyPreference().saveUsernameAndPassword("13800000000", "123456", 1L);
        store(204800 * KB, 0, System.currentTimeMillis(), false);          // local: cache 204800 KB
        ClCleanItem item = calc();
        // The local cache of 204800 KB beats the server's 0 and picks 103. The server's 600000 KB
        // of files beats the local 0 and picks 203.
        assertEquals("103", item.getAppRuleId());
        assertEquals("203", item.getFileRuleId());
        assertEquals(2 * 0.0001 + 3 * 0.00005, item.getCleanQ(), 1e-12);
    }

    @Test
    public void aClosedScreenGetsNoSummary() {
        ShadowChoreographer.setPaused(true);
        ActivityController<SecondActivity> screen = Robolectric.buildActivity(SecondActivity.class).setup();
        SecondActivity a = screen.get();   // its home tab redraws today's clean on each summary
        // "no ad" toasts: the home and rewards tabs' banners, then the home tab's again once its goods are in
        await("the banners' answers", () -> ShadowToast.shownToastCount() == 3);
        TextView today = a.findViewById(R.id.txt_status);
        String shown = today.getText().toString();
        // The screen is destroyed before the update. After idling, its text must still be what it
        // showed before.
        screen.pause().stop().destroy();
        LocalDataCenter.getInstance().updateUserInfo(1, 1d, 0, "小熊", null, 0);
        idleFor(200);
        assertEquals(shown, today.getText().toString());
    }

    /**
     * Builds a record through createCleanItem, with the ease size in the app part and the cache in
     * the other part. It then sets the upload flag and inserts the record straight into the
     * database.
     */
    private static void store(long cache, long ease, long time, boolean uploaded) {
        ClCleanItem item = LocalDataCenter.getInstance().createCleanItem(app(ease), other(cache), 0, 0, "", "", time, true);
        item.setUploaded(uploaded);
        MyApplication.getApplication().getDaoSession().getClCleanItemDao().insert(item);
    }

    /** This clean: 2 KB cache, 3 KB files (1 KB each of ease, cautious, apk). */
    private static ClCleanItem calc() {
        AppCleanSize app = app(KB);
        app.setCautiousSize(KB);
        OtherCleanSize other = other(2 * KB);
        other.setApkSize(KB);
        // The callback writes its result here; an array is used because the anonymous class cannot
        // assign a local.
        Object[] result = new Object[1];
        LocalDataCenter.getInstance().caclCleanItemQ(new Handler(Looper.getMainLooper()), MyApplication.getApplication(),
                app, other, System.currentTimeMillis(), new RequestCallback() {
                    @Override public void networkUnavailable() { result[0] = "offline"; }
                    @Override public void onSuccess(Object o) { result[0] = o; }
                    @Override public void onError(String message) { result[0] = message; }
                });
        // Waits until any of the three callbacks has fired. A string from the offline or error
        // callback then fails the cast below.
        waitFor("the clean's coins", () -> result[0] != null);
        return (ClCleanItem) result[0];
    }

    private static AppCleanSize app(long ease) {
        AppCleanSize size = new AppCleanSize();
        size.setEaseSize(ease);
        return size;
    }

    private static OtherCleanSize other(long cache) {
        OtherCleanSize size = new OtherCleanSize();
        size.setCacheSize(cache);
        return size;
    }
}
