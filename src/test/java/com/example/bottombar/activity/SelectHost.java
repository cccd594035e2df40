package com.example.bottombar.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.bottombar.R;
import com.example.bottombar.adapter.CleanAppInfo;
import com.example.bottombar.utils.okhttp.BaseRequestController;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** ScanHost's host plus WeChat's account folders (one file per cautious tab, two videos) and a second .apk. */
@Config(qualifiers = "h2000dp")
public abstract class SelectHost extends ScanHost {
    protected static final String MM = "com.tencent.mm";
    protected static final String ACCOUNT = "/tencent/MicroMsg/0123456789abcdef0123456789abcdef";

    /** MainActivity, opened as a user opens it, once both scans are done. */
    protected static MainActivity scanned() throws IOException {
        prepareHost();
        put("/tencent/MicroMsg/crash/c.log", 2000);   // mm ease (with xlog/a.log 3000)
        put(ACCOUNT + "/image2/i.jpg", 4000);           // mm cautious: image, video, audio (+ Download/d.pdf 5000)
        put(ACCOUNT + "/video/v1.mp4", 6000);
        put(ACCOUNT + "/video/v2.mp4", 9000);
        put(ACCOUNT + "/voice2/a.amr", 8000);
        put("/Download/new.apk", 20000);                // with old.apk 19000
        Robolectric.setupContentProvider(MediaRows.class, "media");
        MainActivity main = openMain();
        TextView button = main.findViewById(R.id.btn_scan_text);
        until("both scans", () -> button.getText().toString().startsWith("放心清理"));
        return main;
    }

    protected static File file(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** The host's media store (FileUtilBak drops the rows of a deleted .apk); it holds no rows here. */
    public static class MediaRows extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The row of one app's 安心清理 / 谨慎清理 child in MainActivity's app list (its group expanded). */
    protected static View appChild(MainActivity main, String pkg, String name) {
        ExpandableListView apps = main.findViewById(R.id.expand_list_app);
        ExpandableListAdapter adapter = apps.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (pkg.equals(((CleanAppInfo) adapter.getGroup(g)).getPkgName())) apps.expandGroup(g);
        }
        idleFor(100);
        for (int i = 0; i < apps.getChildCount(); i++) {
            TextView text = apps.getChildAt(i).findViewById(R.id.cl_other_child_name);
            if (text != null && name.contentEquals(text.getText())) return apps.getChildAt(i);
        }
        throw new AssertionError("no " + name + " row of " + pkg);
    }

    /** Uploads one clean of today for the seed user, as another device of the user would. */
    public static void uploadDay(long cache, long all) throws IOException {
        OkHttpClient http = new BaseRequestController().getOkHttpClient();
        MediaType json = MediaType.parse("application/json");
        String login = http.newCall(new Request.Builder().url(BaseRequestController.host + "/wx/auth/login")
                .post(RequestBody.create(json, "{\"username\":\"13800000000\",\"password\":\"123456\"}")).build())
                .execute().body().string();
        String token = JSON.parseObject(login).getJSONObject("data").getString("token");
        String items = "[{\"cacheSize\":" + cache + ",\"allSize\":" + all + ",\"cleanTime\":" + System.currentTimeMillis() + "}]";
        http.newCall(new Request.Builder().url(BaseRequestController.host + "/user/info/uploadCleanInfo")
                .header("X-Litemall-Token", token).post(RequestBody.create(json, items)).build()).execute().close();
    }
}
