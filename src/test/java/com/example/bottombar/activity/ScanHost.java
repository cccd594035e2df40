package com.example.bottombar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.bottombar.AppTest;
import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.utils.greendao.entity.AppInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A host for the scan: user apps with files at their rule paths, an .apk, leftovers of weibo (an AppInfo of an older scan). */
public abstract class ScanHost extends AppTest {

    protected static void prepareHost() throws IOException {
        install("com.tencent.mm", "微信");
        install("com.tencent.mobileqq", "QQ");
        install("com.netease.cloudmusic", "网易云音乐"); // has scan rules, but no files: not listed
        put("/tencent/MicroMsg/xlog/a.log", 3000);        // mm ease
        put("/tencent/MicroMsg/Download/d.pdf", 5000);    // mm cautious
        put("/tencent/MobileQQ/diskcache/c", 7000);       // qq ease
        put("/tencent/QQfile_recv/f.txt", 11000);         // qq cautious
        put("/sina/weibo/.weibo_pic_new/p.jpg", 13000);   // remains (ease rule)
        put("/sina/weibo/weibo/s.jpg", 17000);            // remains (cautious rule)
        put("/Download/old.apk", 19000);
        MyApplication.getApplication().getDaoSession().getAppInfoDao().insert(new AppInfo(null, "com.sina.weibo", "微博", 1L));
    }

    protected static void install(String pkg, String label) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    protected static void put(String path, int size) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[size]);
    }

    /** As a user starts it: LaunchActivity starts the scans, the skip tap opens MainActivity. */
    protected static MainActivity openMain() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        idleFor(20);
        launch.findViewById(R.id.timer_ll).performClick();
        idleFor(500);
        android.content.Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), className(main));
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Like waitFor, but moves the main looper's clock on (for work posted with delays). */
    protected static void until(String what, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idleFor(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out waiting for " + what);
    }

    /** A group row as the list draws it. */
    protected static View row(MainActivity a, int list, int group) {
        ExpandableListView lv = a.findViewById(list);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        return ad.getGroupView(group, false, null, lv);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** all / part / none of a header or row: which select view shows. */
    protected static String state(View v, int toggle, int part) {
        if (v.findViewById(part).getVisibility() == View.VISIBLE) return "part";
        if (v.findViewById(toggle).getVisibility() != View.VISIBLE) return "hidden";
        return ((android.widget.Checkable) v.findViewById(toggle)).isChecked() ? "all" : "none";
    }

    protected static int groups(MainActivity a, int list) {
        return ((ExpandableListView) a.findViewById(list)).getExpandableListAdapter().getGroupCount();
    }

    /** The list's header (其他清理 / 常规清理) as shown above its groups. */
    protected static View header(MainActivity a, int list) {
        ExpandableListView lv = a.findViewById(list);
        return lv.getAdapter().getView(0, null, lv);
    }
}
