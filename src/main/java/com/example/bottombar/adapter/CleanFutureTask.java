/*
 * Holds the four scan groups of the other-clean screen, and one FutureTask for each group that
 * runs its scan once. Each Callable asks LocalDataCenter's file scanner for the group's items,
 * marks that group loaded with its progress stopped, and returns the list. The apk and memory
 * scans also receive the group itself. Nothing here starts the tasks, so something must run them
 * before get() on them can return. All fields are static, so the groups and results are shared
 * across the process. A FutureTask runs only once, so a finished or cancelled task stays that way.
 * appTask yields no value and only fills CleanDataSource.
 */
package com.example.bottombar.adapter;

import android.content.Context;

import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.data.CleanDataSource;
import com.example.bottombar.data.LocalDataCenter;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class CleanFutureTask {
    /**
     * Read when the class is first loaded, so MyApplication.getApplication() must already return
     * the application by then; every group below uses it for its resources.
     */
    private static Context mContext = MyApplication.getApplication();
    /**
     * The last argument is the tag that CleanOtherAdapter1 matches in onKeyClean and passes to
     * OtherSelectActivity to tell the groups apart.
     */
    public static CleanAppInfo systemCacheData = new CleanAppInfo(mContext,"系统缓存", mContext.getResources().getDrawable(R.drawable.cache_icon),"cache");
    public static CleanAppInfo uninstallRemainData = new CleanAppInfo(mContext,"卸载残留", mContext.getResources().getDrawable(R.drawable.un_icon),"remain");
    public static CleanAppInfo packageData = new CleanAppInfo(mContext,"无用安装包", mContext.getResources().getDrawable(R.drawable.ad_icon),"apk");
    public static CleanAppInfo memoryData = new CleanAppInfo(mContext,"清理内存", mContext.getResources().getDrawable(R.drawable.log_icon),"memory");

    private static Callable<List<CleanAppItemInfo>> cacheCallable = new Callable<List<CleanAppItemInfo>>() {
        @Override
        public List<CleanAppItemInfo> call() {
            List<CleanAppItemInfo> cacheData = LocalDataCenter.getInstance().getFileScanUtils().processOtherClean_systemCache(MyApplication.getApplication());
            systemCacheData.setLoaded(true);
            systemCacheData.setStopProgress(true);
            return cacheData;
        }
    };
    /**
     * The FutureTask makes the scan run at most once; every later get() returns the same list or
     * rethrows the same failure.
     */
    public static FutureTask<List<CleanAppItemInfo>> cacheTask = new FutureTask<List<CleanAppItemInfo>>(cacheCallable);

    private static Callable<List<CleanAppItemInfo>> remainCallable = new Callable<List<CleanAppItemInfo>>() {
        @Override
        public List<CleanAppItemInfo> call() {
            List<CleanAppItemInfo> remainData = LocalDataCenter.getInstance().getFileScanUtils().processOtherClean_UninstallRemain(MyApplication.getApplication());
            uninstallRemainData.setLoaded(true);
            uninstallRemainData.setStopProgress(true);
            return remainData;
        }
    };
    public static FutureTask<List<CleanAppItemInfo>> remainTask = new FutureTask<List<CleanAppItemInfo>>(remainCallable);


    private static Callable<List<CleanAppItemInfo>> apkFileCallable = new Callable<List<CleanAppItemInfo>>() {
        @Override
        public List<CleanAppItemInfo> call() {
            // Unlike the cache and remain scans, this one is handed its group as well.
            List<CleanAppItemInfo> apkFileData = LocalDataCenter.getInstance().getFileScanUtils().processOtherClean_ApkFile(MyApplication.getApplication(), packageData);
            packageData.setLoaded(true);
            packageData.setStopProgress(true);
            return apkFileData;
        }
    };
    public static FutureTask<List<CleanAppItemInfo>> apkFileTask = new FutureTask<List<CleanAppItemInfo>>(apkFileCallable);


    private static Callable<List<CleanAppItemInfo>> memCallable = new Callable<List<CleanAppItemInfo>>() {
        @Override
        public List<CleanAppItemInfo> call() {
            List<CleanAppItemInfo> memFileData = LocalDataCenter.getInstance().getFileScanUtils().processOtherClean_Mem(MyApplication.getApplication(), memoryData);

            memoryData.setLoaded(true);
            memoryData.setStopProgress(true);
            return memFileData;
        }
    };
    public static FutureTask<List<CleanAppItemInfo>> memTask = new FutureTask<List<CleanAppItemInfo>>(memCallable);


    private static Callable<Void> appCallable = new Callable<Void>() {
        @Override
        public Void call() {
            CleanDataSource.getInstance().initCleanAppData(MyApplication.getApplication());
            return null;
        }
    };
    /**
     * Run for its side effect only; get() on it gives null once initCleanAppData has finished.
     */
    public static FutureTask<Void> appTask = new FutureTask<Void>(appCallable);
}
