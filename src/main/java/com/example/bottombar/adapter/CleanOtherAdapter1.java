/*
 * Adapter for the four groups of the other-clean list, built on CleanBaseAdapter and reading the
 * shared groups and tasks of CleanFutureTask. startLoadData waits on a background thread for each
 * task in turn: memory, apk, uninstall remains, then cache. It adds each result to its group, adds
 * the group's size to the app's scan total and posts HANDLER_UPDATE_DATAS. The handler made in
 * initHandler then refreshes the list and, after the last group, sends what 2 to the parent
 * handler. onKeyClean cleans each group by its tag and returns the four freed sizes together.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.bottombar.MyApplication;
import com.example.bottombar.activity.OtherSelectActivity;
import com.example.bottombar.domain.OtherCleanSize;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class CleanOtherAdapter1 extends CleanBaseAdapter {
    private boolean isStop = false;

    public CleanOtherAdapter1(Context context, Handler pHandler) {
        super(context, pHandler);
        // The order of adding fixes the group positions that setGroupView uses: cache 0, remain 1,
        // apk 2, memory 3.
        mDatas.add(CleanFutureTask.systemCacheData);
        mDatas.add(CleanFutureTask.uninstallRemainData);
        mDatas.add(CleanFutureTask.packageData);
        mDatas.add(CleanFutureTask.memoryData);
        // Must come after super and before startLoadData, since the loader posts to the handler
        // made here.
        initHandler();
    }

    public void initData() {
    }


    @Override
    public void startLoadData() {
        // A separate thread is needed because get() blocks until each scan has run, which would
        // stall the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // This first call only waits. The call on the next line returns the same
                    // cached list.
                    resultOf(CleanFutureTask.memTask);
                    CleanFutureTask.memoryData.addItem(resultOf(CleanFutureTask.memTask));
                    // The Callable sets these too, but not when its scan threw; setting them here
                    // marks the group done even then, with the empty list from resultOf.
                    CleanFutureTask.memoryData.setLoaded(true);
                    CleanFutureTask.memoryData.setStopProgress(true);
                    // The total grows once for each group as it finishes, so the header can show a
                    // running sum.
                    MyApplication.getApplication().addScanTotalSize(CleanFutureTask.memoryData.getAllSize());
                    // HANDLER_UPDATE_DATAS means one group is ready, and the handler refreshes the
                    // list and the header.
                    handler.sendEmptyMessage(HANDLER_UPDATE_DATAS);


                    // Groups are awaited one after another, so this group is shown only after
                    // memory, even if its scan finished first.
                    CleanFutureTask.packageData.addItem(resultOf(CleanFutureTask.apkFileTask));
                    CleanFutureTask.packageData.setLoaded(true);
                    CleanFutureTask.packageData.setStopProgress(true);
                    MyApplication.getApplication().addScanTotalSize(CleanFutureTask.packageData.getAllSize());
                    handler.sendEmptyMessage(HANDLER_UPDATE_DATAS);


                    CleanFutureTask.uninstallRemainData.addItem(resultOf(CleanFutureTask.remainTask));
                    CleanFutureTask.uninstallRemainData.setLoaded(true);
                    CleanFutureTask.uninstallRemainData.setStopProgress(true);
                    MyApplication.getApplication().addScanTotalSize(CleanFutureTask.uninstallRemainData.getAllSize());
                    handler.sendEmptyMessage(HANDLER_UPDATE_DATAS);

                    CleanFutureTask.systemCacheData.addItem(resultOf(CleanFutureTask.cacheTask));
                    CleanFutureTask.systemCacheData.setLoaded(true);
                    CleanFutureTask.systemCacheData.setStopProgress(true);
                    MyApplication.getApplication().addScanTotalSize(CleanFutureTask.systemCacheData.getAllSize());
                    handler.sendEmptyMessage(HANDLER_UPDATE_DATAS);

                    // HANDLER_DATA_LOADED means all four groups are done. It is not sent after a
                    // stop, which cancels the tasks.
                    handler.sendEmptyMessage(HANDLER_DATA_LOADED);

                } catch (InterruptedException e) {
                    // An interrupt ends loading early; groups not yet reached stay unloaded and
                    // HANDLER_DATA_LOADED is not sent.
                    e.printStackTrace();
                } catch(CancellationException e){
                    // A cancelled task ends loading at that group in the same way.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * A scan that failed gives an empty group, so the groups after it still load.
     */
    private static List<CleanAppItemInfo> resultOf(FutureTask<List<CleanAppItemInfo>> task) throws InterruptedException {
        try {
            // Blocks until the task has run on whatever thread runs it; InterruptedException and
            // CancellationException pass through to the caller.
            return task.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
            // A fresh list for each failure, so the group gets no items from it.
            return new ArrayList<>();
        }
    }


    @Override
    public Object onKeyClean() {
        // Each size stays 0 when no group carries its tag.
        long cacheSize = 0l;
        long remainSize = 0l;
        long apkSize = 0l;
        long memorySize = 0l;
        // Tags are compared with equals; with a duplicate tag, the last group's size overwrites
        // the earlier one.
        for (CleanAppInfo info : mDatas) {
            if (info.getTag().equals("cache")) {
                cacheSize = info.oneKeyClean(mContext);
            } else if (info.getTag().equals("remain")) {
                remainSize = info.oneKeyClean(mContext);
            } else if (info.getTag().equals("apk")) {
                apkSize = info.oneKeyClean(mContext);
            } else if (info.getTag().equals("memory")) {
                memorySize = info.oneKeyClean(mContext);
            }
        }
        // Returned as Object to fit the base signature; callers cast it to OtherCleanSize to read
        // the four sizes.
        OtherCleanSize size = new OtherCleanSize();
        size.setCacheSize(cacheSize);
        size.setRemainSize(remainSize);
        size.setApkSize(apkSize);
        size.setMemorySize(memorySize);
        return size;
    }


    @Override
    public int getUpdateSummaryWhat() {
        return 1;
    }

    @Override
    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message refreshes the rows and the header, whatever its what.
                notifyDataSetChanged();
                notifyListUpdateHeaderView();
                if (msg.what == HANDLER_DATA_LOADED){
                    System.out.println("===========其他数据加载完成1");
                    // Sent only once, after all four groups have loaded.
                    pHandler.sendEmptyMessage(2);
                }
                if (msg.what == HANDLER_UPDATE_DATAS) {
                    notifyListUpdateHeaderView();
                    return;
                }
            }
        };
    }

    @Override
    public void setGroupView(View view, ViewHodler viewHodler, final int groupPosition) {
        // groupPosition is captured when the row is bound; the title and tag extras tell
        // OtherSelectActivity which group to show.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OtherSelectActivity.class);
                intent.putExtra("title", mDatas.get(groupPosition).getAppName());
                intent.putExtra("tag", mDatas.get(groupPosition).getTag());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * These read the shared static group directly, so they reflect any selection change made
     * through that group.
     */
    public long getCacheSelectSize() {
        return CleanFutureTask.systemCacheData.getSelectedSize();
    }

    public long getApkSelectSize() {
        return CleanFutureTask.packageData.getSelectedSize();
    }

    public long getMemSelectSize() {
        return CleanFutureTask.memoryData.getSelectedSize();
    }

    public long getRemainSelectSize() {
        return CleanFutureTask.uninstallRemainData.getSelectedSize();
    }
}
