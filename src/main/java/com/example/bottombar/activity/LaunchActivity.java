/*
 * Splash screen that asks for storage and phone-state permissions each time it returns to the
 * front after a start, and on the first grant runs a skippable countdown and the application's
 * initCleanData before opening MainActivity. The countdown runnable reposts itself on mHandler
 * every second. The skip button and the runnable share the skip flag, so only one of them opens
 * MainActivity, and onDestroy clears every pending post.
 */
package com.example.bottombar.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.utils.CrashReportUtil;
import com.example.bottombar.utils.StatusBarUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

public class LaunchActivity extends AppCompatActivity {
    private Context mContext;
    private TextView timerView;
    private View timeView_ll;
    private Handler mHandler;
    /**
     * Counts down from 5; the last label shown is "0S", and MainActivity opens on the tick after
     * the value reaches -1.
     */
    private int seconds = 5;
    
    private boolean skip = false;

    /**
     * Each tick that is not skipped shows the count, decrements it and schedules the next tick a
     * second later. Traced from start(): 5S shows at about 10 ms, then 4S, 3S, 2S, 1S and 0S a
     * second apart; at about 6 s the value is -1, so MainActivity opens and no further tick is
     * posted. Once skip is set, a tick neither reposts nor opens anything.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!skip && seconds >= 0) {
                System.out.println("倒计时:" + seconds);
                mHandler.postDelayed(runnable, 1000);
                timerView.setText("跳过 " + seconds  + "S");
                seconds--;
            } else if(!skip){
                System.out.println("========================开始清理界面===============:" + seconds);
                Intent intent = new Intent(mContext, MainActivity.class)  ;
                mContext.startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Guards start() so the countdown and initCleanData run once per activity instance, even when
     * permissions are granted on several resumes.
     */
    private boolean started = false;

    private boolean asked = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Sends the number of available processors through CrashReportUtil.report.
        CrashReportUtil.report("==============CPU 核心数:" + Runtime.getRuntime().availableProcessors());


        StatusBarUtil.setRootViewFitsSystemWindows(this,false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        

        setContentView(R.layout.activity_launch);

        timerView = (TextView) findViewById(R.id.timer);
        timeView_ll = findViewById(R.id.timer_ll);

        timeView_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within the half second would open MainActivity twice.
                if (skip) return;
                skip = true;
                // Setting skip first stops the countdown on its next tick, so only this delayed
                // post opens MainActivity.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, MainActivity.class)  ;
                        mContext.startActivity(intent);
                        finish();
                    }
                }, 500);

            }
        });

        initHandler();

    }

    private void initHandler() {
        // Created in onCreate, before onResume can request permissions and start the countdown
        // that posts to it.
        mHandler = new Handler();

    }

    private void initPermission(){
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> {
                    if (granted) {
                        start();
                    } else {
                        // Oups permission denied
                        System.out.println("=================================请给予读写权限，否则无法使用");
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The permission dialog only pauses this screen; back from another one, such as the
        // settings, the permissions are asked again.
        asked = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked once per start: the permission dialog closing resumes this screen, and asking
        // again there would bring the dialog back after every denial.
        if (!asked) {
            asked = true;
            initPermission();
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown and a pending skip must not open MainActivity once the user has left.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 开始
     *
     */
    private void start(){
        if(!started) {
            synchronized (this){
                if(!started) {
                    System.out.println("================start================倒计时");

                    started = true;
                    // The first tick runs 10 ms later on the main thread.
                    mHandler.postDelayed(runnable, 10);

                    MyApplication.getApplication().initCleanData();

                }
            }
        }
    }
}
