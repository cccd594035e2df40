/*
 * Sets up process-wide state once at start. When DataBaseUtil's check fails it copies the database
 * into place, then opens it through greenDAO. After that it creates preferences, a network and
 * package-removal receiver, a main-thread toast handler, xUtils, Umeng sharing, LinkedME and Bugly
 * crash reporting. The instance stores itself in a static field, so activities reach the DAO
 * session, preferences and toast helper through getApplication. initCleanData starts tasks on a
 * cached thread pool, and the synchronized addScanTotalSize keeps a running total that several
 * threads may add to.
 */
package com.example.bottombar;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.example.bottombar.activity.MiddleActivity;
import com.example.bottombar.adapter.CleanBaseAdapter;
import com.example.bottombar.adapter.CleanFutureTask;
import com.example.bottombar.preference.MyPreference;
import com.example.bottombar.receiver.NetWorkChangeReceiver;
import com.example.bottombar.utils.DataBaseUtil;
import com.example.bottombar.utils.greendao.entity.ClCleanQRule;
import com.example.bottombar.utils.greendao.entity.generate.DaoMaster;
import com.example.bottombar.utils.greendao.entity.generate.DaoSession;
import com.microquation.linkedme.android.LinkedME;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.xutils.x;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getApplication returns null if it is called before the application
     * has been created.
     */
    private static MyApplication application;
    private static final String TAG = MyApplication.class.getName();
    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";
    private Long startTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because the toast handler created later uses mContext when it shows a message.
        mContext = this;
        /* Confirm start time */
        startTime = System.currentTimeMillis();
        application = this;
        DataBaseUtil dataBaseUtil = new DataBaseUtil(this);
        //检查数据库是否存在 不存在复制到手机系统
        if(!dataBaseUtil.checkDataBase()){
            try {
                dataBaseUtil.copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("数据库不存在,复制完成");
        }else {
            System.out.println("==========数据库存在===============");
        }
        // Opened before the other setup steps, so getDaoSession is ready once onCreate returns.
        setDatabase(DataBaseUtil.dbName);
        //首选项初始化
        initPreference(this);
        initReceiver();
        initHandler();
        // 初始化xutils3
        x.Ext.init(this);
        x.Ext.setDebug(org.xutils.BuildConfig.DEBUG);//是否输出debug日志
        // The verifier passes each hostname check to the platform's default HttpsURLConnection
        // verifier.
        x.Ext.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        //友盟分享初始化
        initUmShare();
        //初始化linkedme
        initLinkme();
        //初始化bugly
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        //可以将current version设置为真实版本号
        strategy.setAppVersion("1.0.4");
        // Crash reporting starts last, using the version string set on the strategy above.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //启用MultiDex
        MultiDex.install(base);

    }

    /**
     * 开启线程扫描垃圾文件
     */
    public void initCleanData(){
    	// Each of the five tasks is submitted to the cached pool, which can give each its own
    	// thread, so they may run at the same time. submit returns immediately, and the returned
    	// futures are not kept.
    	System.out.println("=========跳过规则检查");
    	executor.submit(CleanFutureTask.memTask);
    	executor.submit(CleanFutureTask.apkFileTask);
    	executor.submit(CleanFutureTask.remainTask);
        executor.submit(CleanFutureTask.cacheTask);
        executor.submit(CleanFutureTask.appTask);
    }

    /**
     * A field initializer, so the pool exists from construction, before onCreate. Idle threads are
     * reused, and new ones are created when all are busy.
     */
    public ExecutorService executor= Executors.newCachedThreadPool();

    /**
     * The first getInstance call receives the context, and the calls after it use the no-argument
     * form. MiddleActivity is registered by class name as the page that handles incoming links.
     */
    public void initLinkme(){
        //初始化Linkme
        LinkedME.getInstance(this);
        //开启debug模式，方法仅供调试使用，正式代码中建议不要使用
        LinkedME.getInstance().setDebug();
        //设置Activity传递时的检测模式为即时模式，正式使用时建议不要添加此行代码
        LinkedME.getInstance().setImmediate(true);
        //集成手动跳转时，需要设置。 设置handleActivity 为处理页面的类名
        LinkedME.getInstance().setHandleActivity(
                MiddleActivity.class.getName());
    }
    public void initUmShare(){

        // 参数1: Context, 必须是Activity Context 或者 Application Context
        //参数2: 友盟appkey
        //参数3: 渠道名
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_APPKEY");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY",
                "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
        // One unregisterReceiver call removes the receiver from both filters it was registered
        // with in initReceiver.
        unregisterReceiver(networkChangeReceiver);
    }

    private NetWorkChangeReceiver networkChangeReceiver;
    private IntentFilter intentFilter;
    private Context mContext;

    /**
     * The same receiver instance is registered twice, once for connectivity changes and once for
     * package removal, so its onReceive may get both kinds of intent.
     */
    private void initReceiver(){
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new NetWorkChangeReceiver(this);
        registerReceiver(networkChangeReceiver,intentFilter);
        // 监听包被移除: the broadcast carries package: data, so only a filter with that scheme matches it
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        registerReceiver(networkChangeReceiver, packageFilter);
    }
    public NetWorkChangeReceiver getNetworkChangeReceiver(){
        return networkChangeReceiver;
    }

    public static MyApplication getApplication() {
        return application;
    }

    private Handler handler;
    private final int HANDLER_SHOW_MESSAGE = 1;
    private void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == HANDLER_SHOW_MESSAGE){
                    Bundle data = msg.getData();
                    Toast.makeText(mContext,data.getString("message"),Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
    /**
     * Can be called from any thread: the message is queued to the handler built in onCreate, which
     * shows the toast on the main thread. For example, showToastMessage("x") posts what 1 with "x"
     * under the key "message".
     */
    public void showToastMessage(String message){
        Message msg = new Message();
        msg.what = HANDLER_SHOW_MESSAGE;
        Bundle data = new Bundle();
        data.putString("message",message);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Holds the last list passed to setqRules.
     */
    private List<ClCleanQRule> qRules;

    public void setqRules(List<ClCleanQRule> qRules) {
        this.qRules = qRules;
    }

    MyPreference myPreference;

    private void initPreference(Context context){
        myPreference = new MyPreference(context);
    }
    public MyPreference getMyPreference(){
        return myPreference;
    }
    private DaoMaster.DevOpenHelper mHelper;
    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    /**
     * 打开传入数据库名对应的数据库
     */
    private void setDatabase(String dbName) {
        // DevOpenHelper manages the database under the given name, and getWritableDatabase opens
        // it for writing. A single DaoSession built on that connection is then kept for every
        // caller of getDaoSession.
        mHelper = new DaoMaster.DevOpenHelper(this, dbName, null);
        db = mHelper.getWritableDatabase();
        // 注意：该数据库连接属于DaoMaster，所以多个 Session 指的是相同的数据库连接。
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }
    public DaoSession getDaoSession() {
        return mDaoSession;
    }
    /**
     * Kept here so one screen can set an adapter and another can read it; each is null until set.
     */
    private CleanBaseAdapter cleanAppAdapter;

    public CleanBaseAdapter getCleanAppAdapter() {
        return cleanAppAdapter;
    }

    public void setCleanAppAdapter(CleanBaseAdapter cleanAppAdapter) {
        this.cleanAppAdapter = cleanAppAdapter;
    }

    private CleanBaseAdapter cleanOtherAdapter;

    public CleanBaseAdapter getCleanOtherAdapter() {
        return cleanOtherAdapter;
    }

    public void setCleanOtherAdapter(CleanBaseAdapter cleanOtherAdapter) {
        this.cleanOtherAdapter = cleanOtherAdapter;
    }

    /**
     * A running total of reported sizes. The synchronized methods make each += happen as one step,
     * so two threads adding 100 and 250 always give 350 and no update is lost.
     */
    private long allSize = 0;
    /**
     * 汇总扫描到的大小(多线程调用 所以需要同步)
     */
    public synchronized void addScanTotalSize(long size) {
        this.allSize += size;
    }
    public synchronized long getAllSize() {
        return allSize;
    }

    /**
     * Returns the System.currentTimeMillis value captured in onCreate, or null before then.
     */
    public  Long getStartTime(){
        return startTime;
    }
}
