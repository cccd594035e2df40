package com.example.bottombar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.adapter.CleanAppItemInfo;
import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.utils.greendao.entity.ClCleanItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

public class CleaningActivityTest extends SelectHost {

    @Test
    public void cleansSelectedFilesAndScoresWithServerDay() throws Exception {
        // today on the server so far: 150 MB cache, 100 MB files; the rules are the server's (synced after the scan)
        uploadDay(150 * 1024 * 1024L, 250 * 1024 * 1024L);
        MyApplication.getApplication().getMyPreference().saveUsernameAndPassword("13800000000", "123456", 1L);
        MainActivity main = scanned();
        waitFor("rule sync", () -> MyApplication.getApplication().getDaoSession().getClUpdateInfoDao().load("qRule")
                .getLastUpdateTime() == 1740787200000L);
        // as the select screens do: one of two WeChat videos (cautious) ticked, old.apk unticked
        for (CleanAppItemInfo item : LocalDataCenter.getInstance().getFileScanUtils().getCleanAppInfo(main, MM).getItems()) {
            if (item.getMode() == -3) item.getDirs().get(0).getChilds().stream()
                    .filter(f -> f.getFile().getName().equals("v1.mp4")).findFirst().get().setSelected(true);
        }
        for (CleanAppItemInfo apk : LocalDataCenter.getInstance().getFileScanUtils().getOtherCleanHolder().apkFile) {
            if (apk.getName().equals("old.apk")) apk.setAllSelected(false);
        }
        new File(file("/tencent/MicroMsg/xlog"), "empty").mkdirs();   // an empty folder in a fully selected one
        // the media store refuses to drop the rows of the deleted new.apk: the clean still records and goes on
        Robolectric.setupContentProvider(RefusingMedia.class, "media");
        main.findViewById(R.id.btn_scan).performClick();
        Intent intent = nextStarted();
        assertEquals(nameOf(CleaningActivity.class), className(intent));
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(CleaningActivity.class, intent).setup();
        assertEquals(2, MyApplication.getApplication().getCleanAppAdapter().getmDatas().size());   // QQ, 微信: no other groups
        Intent[] next = new Intent[1];
        waitFor("SecondActivity", () -> (next[0] = nextStarted()) != null);   // real time: the clean sleeps
        assertTrue(System.currentTimeMillis() - start >= 6000);
        assertEquals(nameOf(SecondActivity.class), className(next[0]));

        for (String gone : new String[]{"/tencent/MicroMsg/xlog/a.log", "/tencent/MicroMsg/crash/c.log", "/tencent/MobileQQ/diskcache/c",
                ACCOUNT + "/video/v1.mp4", "/Download/new.apk", "/sina/weibo/.weibo_pic_new/p.jpg", "/sina/weibo/weibo/s.jpg", "/tencent/MicroMsg/xlog"}) {
            assertFalse(gone, file(gone).exists());
        }
        for (String kept : new String[]{ACCOUNT + "/video/v2.mp4", ACCOUNT + "/image2/i.jpg", ACCOUNT + "/voice2/a.amr",
                "/tencent/MicroMsg/Download/d.pdf", "/tencent/QQfile_recv/f.txt", "/Download/old.apk"}) {
            assertTrue(kept, file(kept).exists());
        }

        List<ClCleanItem> items = MyApplication.getApplication().getDaoSession().getClCleanItemDao().loadAll();
        assertEquals(1, items.size());
        ClCleanItem item = items.get(0);
        assertTrue(item.getCacled());
        assertEquals(12000, item.getEaseSize());
        assertEquals(6000, item.getCautiousSize());
        assertEquals(20000, item.getApkSize());
        assertEquals(30000, item.getRemainSize());
        assertEquals(68000, item.getAllSize());
        assertEquals("q-app-2", item.getAppRuleId());     // [102400, 1048576) KB
        assertEquals("q-file-2", item.getFileRuleId());   // [102400, 1048576) KB, 100 MB is its min
        assertEquals(68000 / 1024d * 0.0004, item.getCleanQ(), 1e-9);
    }

    /** A media store that refuses to drop the rows of a deleted .apk, as one may for rows the app does not own. */
    public static class RefusingMedia extends MediaRows {
        @Override public int delete(Uri u, String s, String[] a) { throw new SecurityException("not the owner"); }
    }
}
