/*
 * Scans installed apps one at a time and passes the apps that have something to clean to a
 * consumer through a queue. initCleanAppData sorts the app list and runs each app's initSize on
 * the application executor, blocking until it finishes. It then records the app in the database
 * and queues it if it has anything to clean. A consumer calls getData until isApploaded reports
 * that stop was called, or that the scan ended and every queued app was taken.
 */
package com.example.bottombar.data;

import android.content.Context;

import com.example.bottombar.MyApplication;
import com.example.bottombar.adapter.CleanAppInfo;
import com.example.bottombar.utils.CrashReportUtil;
import com.example.bottombar.utils.greendao.entity.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

public class CleanDataSource {

    private List<CleanAppInfo> sourceDatas ;
    /**
     * appLoaded is set only after the whole loop ends. allAppCount counts queued apps, and
     * getAppCount counts apps taken through getData.
     */
    boolean appLoaded = false;
    int allAppCount = 0;
    int getAppCount = 0;

    public static CleanDataSource getInstance(){
        return CleanDataSourceHolder.instance;
    }

    /**
     * The JVM creates the instance the first time getInstance reads this field.
     */
    static class CleanDataSourceHolder {
        static CleanDataSource instance = new CleanDataSource();
    }
	
    Map<FutureTask, CleanAppInfo> todoTask = new HashMap<>();		
		
    public void addTask(FutureTask task,CleanAppInfo cleanAppInfo){
        todoTask.put(task,cleanAppInfo);
        System.out.println("添加app task:"+task +"-->" +cleanAppInfo.getAppName());
    }

    public void removeTask(FutureTask task){
        todoTask.remove(task);
    }
	
    /**
     * Volatile, so a stop() call from another thread is seen by the scanning loop. The loop checks
     * it only before it starts the next app, so the app being sized finishes first.
     */
    volatile boolean isStop = false;	
    public void stop() {
        isStop = true;
    }	
	
    /**
     * Synchronized, so a second caller waits until the running scan ends. Only sourceDatas is
     * replaced here; the queue and the counters are not reset.
     */
    public synchronized void initCleanAppData(Context context) {
        System.out.println("================initCleanAppData========================");

        sourceDatas = new ArrayList<CleanAppInfo>();
        java.util.Collection<CleanAppInfo> allApk = LocalDataCenter.getInstance().getFileScanUtils().getInstalledApks(context);
        sourceDatas.addAll(allApk);
		
		
        // The three listed packages compare as greater than every other app and equal to each
        // other. Because the sort is stable, they move to the end and the rest keep their scan
        // order.
        Collections.sort(sourceDatas, new Comparator<CleanAppInfo>() {
            @Override
            public int compare(CleanAppInfo o1, CleanAppInfo o2) {
                // 微信、QQ、TIM 排在前面
                // They are scanned last: AppListAdapter puts each app it gets on top, so they show first.
                boolean o1First = o1.getPkgName().equals("com.tencent.mm") || o1.getPkgName().equals("com.tencent.mobileqq") || o1.getPkgName().equals("com.tencent.tim");
                if(o2.getPkgName().equals("com.tencent.mm") || o2.getPkgName().equals("com.tencent.mobileqq") || o2.getPkgName().equals("com.tencent.tim")){
                    return o1First ? 0 : -1;
                }
                if(o1First){
                    return 1;
                }
                return 0;
            }
        });		
		

        for(int i=0;i<sourceDatas.size();i++){
            final CleanAppInfo appInfo = sourceDatas.get(i);
            // Entries with an empty package name are neither queued nor counted.
            if(appInfo.getPkgName().equals("")){
                continue;
            }
            if(isStop){
                break;
            }

            Callable callable = new Callable<Void>(){
                @Override
                public Void call() {
                    appInfo.initSize();
                    return null;
                }
            };

            // initSize runs on the executor thread while this loop waits in get(), so apps are
            // sized strictly one after another.
            FutureTask<Void> task = new FutureTask<Void>(callable);
            addTask(task,appInfo);
            MyApplication.getApplication().executor.submit(task);
            //阻塞等待扫描结果
            try {
                System.out.println("========取结果:"+appInfo.getAppName());
                // If get() throws, the database insert is skipped, but the app is still marked
                // loaded and its sizes are still checked.
                task.get();
                System.out.println("========取结果 完成:"+appInfo.getAppName());
				
                AppInfo appInfoDb = new AppInfo();
                appInfoDb.setPackageName(appInfo.getPkgName());
                appInfoDb.setAppName(appInfo.getAppName());
                appInfoDb.setTime(MyApplication.getApplication().getStartTime());
                MyApplication.getApplication().getDaoSession().getAppInfoDao().insert(appInfoDb);				

            } catch (Exception e) {
                e.printStackTrace();
            }			
			
            appInfo.setLoaded(true);
            // Only apps with a non-zero total reach the queue. childSize counts the non-empty
            // groups: cautious 0 and ease 500 give 1, and two non-zero sizes give 2.
            if (appInfo.getCautiousAllSize()+appInfo.getEaseAllSize() != 0) {
                if(appInfo.getCautiousAllSize() == 0 || appInfo.getEaseAllSize() == 0){
                    appInfo.setChildSize(1);
                }else{
                    appInfo.setChildSize(2);
                }
                addQueue.add(appInfo);
                allAppCount = allAppCount+1;
            }
        }

        System.out.println("==========app 结果取完成");
		
        appLoaded=true ;

    }

    public boolean isApploaded(){
        CrashReportUtil.report("appload finished : "+(appLoaded && (allAppCount==getAppCount))+"app扫描完成:"+appLoaded+":"+getAppCount+"/"+allAppCount );
        return isStop || (appLoaded && (allAppCount==getAppCount));
    }
	

    /**
     * Unbounded thread-safe handoff from the scanning thread to the consumer.
     */
    private LinkedBlockingQueue<CleanAppInfo> addQueue = new LinkedBlockingQueue<CleanAppInfo>();

    public CleanAppInfo getData(){
        // poll() does not block and returns null when the queue is empty. Only a non-null result
        // counts toward getAppCount, so 5 queued apps are done after 5 successful calls.
        CleanAppInfo info = addQueue.poll();
        if(info!=null){
            getAppCount = getAppCount+1;
        }
        return info;
    }

}
