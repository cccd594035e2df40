/*
 * Opens briefly for a URI-scheme launch, starts the app's launcher activity with the incoming
 * intent's flags, then finishes in onResume. If the launch brought an existing task to the front,
 * it first switches LinkedME to immediate mode.
 */
package com.example.bottombar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.example.bottombar.R;
import com.microquation.linkedme.android.LinkedME;

/**
 * 专为 URI Scheme 跳转处理设置的空界面
 */

public class UriSchemeProcessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate builds the window.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // 以当前 Intent 的 Flags 启动应用的启动界面
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.setFlags(getIntent().getFlags());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LinkedME.getInstance().setImmediate(true);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Keeps the newest intent so onResume checks its flags rather than those of the first
        // launch.
        setIntent(intent);
    }
}
