/*
 * Runs the one-key clean behind an animation and records the result. onCreate reads six size
 * extras, collects the icons of apps with a non-zero selection for CleanView, starts its animation
 * and calls onKeyClean. onKeyClean runs the app adapter's clean and then the other adapter's clean
 * on a background thread, and overwrites the returned size objects with the extra values. It then
 * asks LocalDataCenter to compute a clean item and saves either the returned item or a locally
 * built fallback through the DAO. Afterwards the thread holds the animation for at least six
 * seconds of cleaning time, then opens SecondActivity and finishes.
 */
package com.example.bottombar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.adapter.CleanAppInfo;
import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.domain.AppCleanSize;
import com.example.bottombar.domain.OtherCleanSize;
import com.example.bottombar.utils.StatusBarUtil;
import com.example.bottombar.utils.greendao.entity.ClCleanItem;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.view.CleanView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class CleaningActivity extends AppCompatActivity {

    private CleanView cleanView;

    ImageView rotateImg;
    private Context mContext;
    private Handler mHandler;
    /**
     * Sizes passed in by the caller. They are written into the clean-size objects sent to
     * caclCleanItemQ, replacing what onKeyClean returned for those fields.
     */
    private long memSize;
    private long remSize;
    private long apkSize;
    private long cacheSize;
    private long caSize;
    private long eaSize;

    /**
     * Icons shown by CleanView; initDate fills this list before initView hands it over.
     */
    List<Drawable> appIcons;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        setContentView(R.layout.cleeaning);

        cleanView = (CleanView) findViewById(R.id.clean_ing_img);

        // Each extra defaults to 0 when absent.
        eaSize = getIntent().getLongExtra("ea", 0);
        caSize = getIntent().getLongExtra("ca", 0);
        cacheSize = getIntent().getLongExtra("cache", 0);
        apkSize = getIntent().getLongExtra("apk", 0);
        remSize = getIntent().getLongExtra("rem", 0);
        memSize = getIntent().getLongExtra("mem", 0);
        // initHandler comes first because onKeyClean passes mHandler to caclCleanItemQ. initDate
        // must come before initView, which hands the icon list to CleanView.
        initHandler();
        initDate();
        initView();
        onKeyClean();

    }


    private void initHandler() {
        // Created on the main thread, so it uses the main looper.
        mHandler = new Handler();
    }

    private void initDate() {
        appIcons = new ArrayList<>();
        // Reads both adapters only when the app adapter exists. Entries whose selected size is
        // above 0 contribute their icon, so an app with nothing selected shows no icon.
        if (MyApplication.getApplication().getCleanAppAdapter() != null) {
            List<CleanAppInfo> appInfos = new ArrayList<>(MyApplication.getApplication().getCleanAppAdapter().getmDatas());
            appInfos.addAll(MyApplication.getApplication().getCleanOtherAdapter().getmDatas());
            for (CleanAppInfo appInfo : appInfos) {
                if (appInfo.getSelectedSize() > 0)
                    appIcons.add(appInfo.getIcon());
            }
        }
    }

    private void initView() {
        cleanView = (CleanView) findViewById(R.id.clean_ing_img);
        cleanView.setAppIcon(appIcons);
        cleanView.startAnimation();
    }

    private void onKeyClean() {
        final Callable<AppCleanSize> appCleanCallable = new Callable<AppCleanSize>() {
            @Override
            public AppCleanSize call() throws Exception {
                AppCleanSize cleanSize = new AppCleanSize();
                try {
                    // The result is cast to AppCleanSize; a failed cast is caught like any other
                    // exception, leaving the empty default.
                    cleanSize = (AppCleanSize) MyApplication.getApplication().getCleanAppAdapter().onKeyClean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return cleanSize;
            }
        };
        final Callable<OtherCleanSize> otherCleanCallable = new Callable<OtherCleanSize>() {
            @Override
            public OtherCleanSize call() throws Exception {
                OtherCleanSize cleanSize = new OtherCleanSize();
                try {
                    cleanSize = (OtherCleanSize) MyApplication.getApplication().getCleanOtherAdapter().onKeyClean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return cleanSize;
            }
        };
        // FutureTask serves only to hold each result. Both tasks are run directly on the worker
        // thread below, one after the other, so the two cleans never overlap.
        final FutureTask<AppCleanSize> appCleanSizeFutureTask = new FutureTask<>(appCleanCallable);
        final FutureTask<OtherCleanSize> otherCleanSizeFutureTask = new FutureTask<OtherCleanSize>(otherCleanCallable);
        Thread thread = new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // Each pass catches its own failure and returns an empty size, so a failing pass
                // still lets the other run and the clean is still recorded; the recorded sizes
                // come from the intent extras.
                appCleanSizeFutureTask.run();
                otherCleanSizeFutureTask.run();
                long endTime = System.currentTimeMillis();
                try {
                    // get returns at once because run has already completed both tasks.
                    final OtherCleanSize otherCleanSize = otherCleanSizeFutureTask.get();
                    System.out.println("otherCleanSize===========" + otherCleanSize);
                    // With no app adapter there is nothing of the apps to clean, so an empty
                    // AppCleanSize is used.
                    final AppCleanSize appCleanSize = MyApplication.getApplication().getCleanAppAdapter() != null
                            ? appCleanSizeFutureTask.get() : new AppCleanSize();
                    System.out.println("appCleanSize===========" + appCleanSize);
                    // These overwrite the size fields with the intent values, which are what the
                    // recorded clean item carries.
                    otherCleanSize.setApkSize(apkSize);
                    otherCleanSize.setCacheSize(cacheSize);
                    otherCleanSize.setRemainSize(remSize);
                    otherCleanSize.setMemorySize(memSize);
                    appCleanSize.setEaseSize(eaSize);
                    appCleanSize.setCautiousSize(caSize);
                    // The current time is passed as the clean time. An item is stored on every
                    // callback path, from onSuccess or through networkUnavailable.
                    LocalDataCenter.getInstance().caclCleanItemQ(mHandler, mContext, appCleanSize, otherCleanSize, System.currentTimeMillis(), new RequestCallback() {

                        @Override
                        public void onSuccess(Object result) {
                            ClCleanItem newClCleanItem = (ClCleanItem) result;
                            System.out.println("计算清理币计算成功，先存储到本地：" + newClCleanItem);
                            // Saves the item computed by the request into the local GreenDAO
                            // table.
                            MyApplication.getApplication().getDaoSession().getClCleanItemDao().insert(newClCleanItem);

                        }

                        @Override
                        public void onError(String msg) {
                            // Errors take the same path as having no network, so a failed request
                            // still yields a locally stored item.
                            networkUnavailable();
                        }

                        @Override
                        public void networkUnavailable() {
                            System.out.println("计算清理币发生错误，先存储到本地");
                            // Built from the same sizes with zero amounts, empty strings and the
                            // false flag, then inserted like the computed item.
                            ClCleanItem newClCleanItem = LocalDataCenter.getInstance().createCleanItem(appCleanSize,
                                    otherCleanSize,
                                    0d,
                                    0d,
                                    "", "",
                                    System.currentTimeMillis(),
                                    false);
                            MyApplication.getApplication().getDaoSession().getClCleanItemDao().insert(newClCleanItem);
                        }
                    });
                    // 动画至少播放6秒
                    long elapsed = (endTime - startTime);
                    // The elapsed time spans only the two clean passes. If cleaning took 2,500 ms,
                    // the thread sleeps 3,500 ms; if it took 7,000 ms, there is no sleep.
                    if (elapsed < 6 * 1000) {
                        Thread.sleep(6 * 1000 - elapsed);
                    }
                    System.out.println("----------------结束动画============");
                    // Reached only without an exception. An InterruptedException or
                    // ExecutionException prints its trace and leaves this screen open.
                    Intent intent=new Intent(mContext,SecondActivity.class);
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

            }
        };
        // Runs the work off the UI thread, so onCreate returns while the animation plays.
        thread.start();
    }
}
