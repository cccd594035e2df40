/*
 * Gathers cleanup candidates: per installed user app, leftover folders of uninstalled apps, caches
 * of system apps, stray APK archives and running user processes. Every scan starts from the
 * package snapshot taken in the constructor. Each public process method computes its list once,
 * guarded by a flag checked before and inside a lock on the class object, and adds its results to
 * a shared OtherCleanHolder list, so later calls return that same list. Per-app folders come from
 * initAppPath, which merges database scan rules, fixed cache folders and extra rules for two
 * specific packages; scanAllFile then walks folders to collect their files.
 */
package com.example.bottombar.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;

import com.example.bottombar.MyApplication;
import com.example.bottombar.adapter.CleanAppInfo;
import com.example.bottombar.adapter.CleanAppItemInfo;
import com.example.bottombar.adapter.DirectoryInfo;
import com.example.bottombar.domain.FileInfo;
import com.example.bottombar.utils.greendao.GreenDaoHelper;
import com.example.bottombar.utils.greendao.entity.AppInfo;
import com.example.bottombar.utils.greendao.entity.ClCleanScanRule;
import com.example.bottombar.utils.greendao.entity.generate.AppInfoDao;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.Statm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 主要用户文件扫描工具类
 */
public class FileScanUtils {
    //用户安装的 应用清单
    Map<String, CleanAppInfo> _installUserApks;
    /**
     * Set only after initInstallUserApk has finished; getInstalledApks checks it outside and
     * inside the lock so the package walk runs at most once per instance.
     */
    boolean loaded = false; //标记是否已加载 应用缓存清单
    private final String CURRENTPACKAGENAME = "com.example.bottombar";//本app的包名
    private boolean cacheLoaded = false;//标记系统缓存是否加载完毕
    private boolean remainLoaded = false;//标记残留文件扫描是否完毕
    /**
     * apkLoaded and memLoaded play the same role for the APK-file and process scans: once true,
     * the matching holder list is returned without rescanning.
     */
    private boolean apkLoaded = false;
    private boolean memLoaded = false;

    //其他清理包含的对象
    OtherCleanHolder otherCleanHolder = new OtherCleanHolder();
    PackageManager pm;
    /**
     * Snapshot taken once in the constructor; packages installed or removed afterwards are not
     * seen by any scan of this instance.
     */
    List<PackageInfo> installPackages;

    public FileScanUtils(Context context) {
        pm = context.getPackageManager();
        // Flags 0 requests only basic package data, which is enough for names, application flags,
        // labels and icons used below.
        installPackages = pm.getInstalledPackages(0);
    }

    /**
     * 根据app包名,扫描常规文件和缓存目录
     */
    private void initAppPath(CleanAppInfo appInfo) throws Exception {
        // Every path built below embeds the package name, so a missing name is rejected before any
        // item is created.
        if (appInfo.getPkgName() == null) throw new Exception("app 的package 为空");
        //常规文件清理
        List<ClCleanScanRule> rules = GreenDaoHelper.getInstance().queryScanRulesByPackageName(appInfo.getPkgName().toLowerCase());
        for (ClCleanScanRule rule : rules) {
            CleanAppItemInfo item = new CleanAppItemInfo(appInfo, rule.getTitleDefault(), rule.getMode(), rule.getWillClean());
            // One rule may list several folders separated by ';', each relative to the external
            // storage root; for "/a;/b" two folders are tried and only the existing ones are
            // attached.
            String[] paths = rule.getPath().split(";");
            for (String path : paths) {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path);
                if (file.exists()) {
                    item.addDirectory(new DirectoryInfo(item, file));
                }
            }
            // A rule with no existing folder adds nothing, so the app only lists items that point
            // at real folders.
            if (item.getDirs().size() > 0) {
                appInfo.addItem(item);
            }
        }
        //缓存文件清理
        CleanAppItemInfo cacheItem = new CleanAppItemInfo(appInfo, "缓存", ScanPathUtils.cache, true);
        // Two cache locations are checked, the internal data folder and the external Android/data
        // folder; both go into one cache item.
        File dCache = new File("/data/data/" + appInfo.getPkgName() + "/cache");
        if (dCache.exists()) {
            cacheItem.addDirectory(new DirectoryInfo(cacheItem, dCache));
        }
        File eCache = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + appInfo.getPkgName() + "/cache");
        if (eCache.exists()) {
            cacheItem.addDirectory(new DirectoryInfo(cacheItem, eCache));
        }
        if (cacheItem.getDirs().size() > 0) {
            appInfo.addItem(cacheItem);
        }

        //特定规则的app进行特殊处理
        System.out.println("============pkg:"+appInfo.getPkgName());
        // Compared ignoring case; these two packages get extra hand-built items on top of the
        // database rules.
        if (appInfo.getPkgName().equalsIgnoreCase("com.tencent.mm")) {//微信
            addWeiXinRule(appInfo);
        } else if (appInfo.getPkgName().equalsIgnoreCase("com.tencent.mobileqq")) {//qq
            addQQRule(appInfo);
        }
    }

    /**
     * PackageInfo信息转为CleanAppInfo
     */
    private CleanAppInfo packageInfo2CleanInfo(Context context,PackageInfo packageInfo){
        // Package name is lowercased so it matches the lowercase keys and rule lookups used
        // elsewhere.
        CleanAppInfo cleanAppInfo = new CleanAppInfo(context, packageInfo.packageName.toLowerCase());
        cleanAppInfo.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString());
        cleanAppInfo.setIcon(packageInfo.applicationInfo.loadIcon(pm));
        return cleanAppInfo;
    }

    /**
     * 初始化安装的用户的app应用列表
     */
    private void initInstallUserApk(Context context) {
        // A new map is built on each call, replacing any earlier one.
        _installUserApks = new HashMap<>();
        for (PackageInfo packageInfo : installPackages) {
            //扫描用户安装apk
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                //过滤自己信息
                if (!packageInfo.applicationInfo.packageName.equals(CURRENTPACKAGENAME)) {
                    CleanAppInfo cleanAppInfo = packageInfo2CleanInfo(context,packageInfo);
                    // A failure in one app's path setup is only printed; items added before the
                    // failure stay and the loop continues with the next package.
                    try {
                        initAppPath(cleanAppInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Apps with no cleanable items are left out, so getCleanAppInfo returns null
                    // for them as well as for unknown packages.
                    if (cleanAppInfo.getItems().size() > 0)
                        _installUserApks.put(packageInfo.applicationInfo.packageName.toLowerCase(), cleanAppInfo);
                }
            }
        }
        loaded = true;
    }

    /**
     * 获取 用户安装的app的 meta信息,此方法可能会加载很久
     */
    public CleanAppInfo getCleanAppInfo(Context context, String pkgName) {
        // Builds the app map on first use, which can take long, then looks the name up in
        // lowercase.
        getInstalledApks(context);
        return _installUserApks.get(pkgName.toLowerCase());
    }

    /**
     * 获取 用户安装的app的 meta信息,此方法可能会加载很久
     */
    public Collection<CleanAppInfo> getInstalledApks(Context context) {
        if (!loaded) {
            synchronized (FileScanUtils.class) {
                if (!loaded) {
                    initInstallUserApk(context);
                }
            }
        }
        System.out.println("=================安装的apk列表获取完成============");
        return _installUserApks.values();
    }


    /**
     * 获取其他清理的 清理项内容
     */
    public OtherCleanHolder getOtherCleanHolder() {
        return otherCleanHolder;
    }

    /**
     * 处理系统缓存
     */
    public List<CleanAppItemInfo> processOtherClean_systemCache(Context context) {
        // Fast return without the lock; the second check inside the lock covers a thread that
        // finished the scan while this one waited.
        if (cacheLoaded) return otherCleanHolder.systemCache;
        synchronized (FileScanUtils.class) {
            if (cacheLoaded) return otherCleanHolder.systemCache;
            //系统缓存
            for (PackageInfo packageInfo : installPackages) {
                // Opposite filter to initInstallUserApk: only system packages are measured here,
                // and items with a zero total are dropped.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)continue;
                CleanAppItemInfo item = AppScanUtil.getTotalCacheSize(packageInfo2CleanInfo(context,packageInfo));
                if (item.getAllSize() > 0) otherCleanHolder.systemCache.add(item);
            }
            cacheLoaded = true;
        }
        return otherCleanHolder.systemCache;
    }

    /**
     * 处理残留文件
     */
    public List<CleanAppItemInfo> processOtherClean_UninstallRemain(Context context) {
        if (remainLoaded) return otherCleanHolder.uninstallRemain;
        synchronized (FileScanUtils.class) {
            if (remainLoaded) return otherCleanHolder.uninstallRemain;
            // Lowercase package names of everything installed now, used to tell which recorded
            // apps have since been removed.
            Map<String, String> installApk = new HashMap<>();//存放已安装的包
            for (PackageInfo packageInfo : installPackages) {
                installApk.put(packageInfo.applicationInfo.packageName.toLowerCase(), packageInfo.applicationInfo.loadLabel(pm).toString());
            }
            //记录所有的 历史记录
            List<AppInfo> list = MyApplication.getApplication().getDaoSession().getAppInfoDao().queryBuilder()
                    .where(AppInfoDao.Properties.Time.notEq(MyApplication.getApplication().getStartTime())).list();
            Map<String, CleanAppInfo> remainInstallApk = new HashMap<>();//存放已删除的包的包
            if (list != null && list.size() > 0) {
                //找出残留文件列表
                for (AppInfo info : list) {
                    // A recorded package no longer installed is treated as an uninstall leftover
                    // and gets the same folder rules as an installed app.
                    if (!installApk.containsKey(info.getPackageName())) {
                        CleanAppInfo appInfo = new CleanAppInfo(context, info.getPackageName());
                        appInfo.setAppName(info.getAppName());

                        try {
                            initAppPath(appInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (appInfo.getItems().size() > 0)
                            remainInstallApk.put(info.getPackageName(), appInfo);
                    }
                    //处理完成后删除该条记录
                    MyApplication.getApplication().getDaoSession().getAppInfoDao().delete(info);
                }
            }

            //扫描残留目录，去除大小为0的目录和清理项
            for (CleanAppInfo appInfo : remainInstallApk.values()) {
                // Pruning pass: folders are scanned for files, then empty folders and then empty
                // items are removed before the items are published.
                List<CleanAppItemInfo> negItem = new ArrayList<>();//去除全部为0的item
                for (CleanAppItemInfo item : appInfo.getItems()) {
                    item.setAllSelected(true);//默认全部选中
                    List<DirectoryInfo> negDir = new ArrayList<>();//去除全部为0的目录
                    for (DirectoryInfo dir : item.getDirs()) {
                        // Collects all files below the folder with selected set, so leftover files
                        // start out marked for cleaning.
                        scanAllFile(dir.getDirectory(), dir, true);

                        if (dir.getAllSize() == 0) {
                            negDir.add(dir);
                        }
                    }
                    // Empty folders are removed first, so the item's size check that follows only
                    // sees folders that held files.
                    item.getDirs().removeAll(negDir);
                    if (item.getAllSize() == 0)
                        negItem.add(item);
                }
                appInfo.getItems().removeAll(negItem);
                // Items from all leftover apps are merged into one flat list.
                otherCleanHolder.uninstallRemain.addAll(appInfo.getItems());
            }
        }
        remainLoaded = true;
        return otherCleanHolder.uninstallRemain;
    }

    /**
     * 删除文件后从媒体数据库中移除对应记录
     * @param context
     * @param path 被删除文件的路径
     */
    public void updateFileFromDatabase(Context context,String path){
        // Matches the media store DATA column by prefix: the path plus "%" removes the row for
        // that exact path and any row whose path starts with it.
        String where =MediaStore.Images.Media.DATA + " like ?";
        int count=context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),where,new String[]{path + "%"});
        if (count>0)
            System.out.println("数据库更新成功，删除apk："+path);

    }

    /**
     * 处理apk安装包
     */
    public List<CleanAppItemInfo> processOtherClean_ApkFile(Context context, CleanAppInfo cleanAppInfo) {
        // The given cleanAppInfo becomes the parent of every APK item created in this scan.
        if (apkLoaded) return otherCleanHolder.apkFile;
        synchronized (FileScanUtils.class) {
            if (apkLoaded) return otherCleanHolder.apkFile;
            // Searches external storage up to depth 5 for names ending in ".apk", ignoring case
            // and skipping Android/data.
            List<File> list = FileUtilBak.listFilesInDirWithFilter(Environment.getExternalStorageDirectory(), ".apk", 5);
            if (list != null && list.size() > 0) {
                for (File file :list){
                    otherCleanHolder.apkFile.add(getApkInfo(context, cleanAppInfo, file.getAbsolutePath()));
                }
            }
            apkLoaded = true;
        }
        return otherCleanHolder.apkFile;
    }

    /**
     * 获取apk文件信息
     * @param path apk文件路径
     */
    private CleanAppItemInfo getApkInfo(Context context,CleanAppInfo cleanAppInfo,String path){
        // Turns one APK path into a selected item whose single folder holds only that file.
        CleanAppItemInfo cleanAppItemInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            // Setting both source paths to the archive lets loadLabel and loadIcon read the
            // resources from the file itself.
            pi.applicationInfo.sourceDir = path;
            pi.applicationInfo.publicSourceDir = path;
            String label = (String) pi.applicationInfo.loadLabel(pm);
            cleanAppItemInfo = new CleanAppItemInfo(cleanAppInfo,label, ScanPathUtils.apk, true);
            cleanAppItemInfo.setApkFileIcon(pi.applicationInfo.loadIcon(pm));
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(path);
        if (cleanAppItemInfo == null) {
            cleanAppItemInfo = new CleanAppItemInfo(cleanAppInfo,file.getName(), ScanPathUtils.apk, true);
        }
        // The folder entry wraps the file's parent folder, but only this one file is added as its
        // child.
        DirectoryInfo dirInfo = new DirectoryInfo(cleanAppItemInfo,file.getParentFile());
        dirInfo.addChild(new FileInfo(dirInfo,file,true));
        cleanAppItemInfo.addDirectory(dirInfo);
        return cleanAppItemInfo;
    }

    /**
     * 处理进程信息
     */
    public List<CleanAppItemInfo> processOtherClean_Mem(Context context, CleanAppInfo cleanAppInfo) {
        // Builds one item per user app with running processes, each process becoming a size-only
        // entry without a folder.
        if (memLoaded) return otherCleanHolder.mem;
        synchronized (FileScanUtils.class) {
            if (memLoaded) return otherCleanHolder.mem;
            PackageManager packageManager = context.getPackageManager();


            List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
            //进程名,进程描述
            Map<String, Map<String, Object>> showProcess = new HashMap<>();
            for (AndroidAppProcess process : processes) {
                String name = process.name;
                try {
                    // Processes whose package cannot be resolved are printed and skipped.
                    PackageInfo packageInfo = process.getPackageInfo(context, 0);
                    //用户app
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (!packageInfo.applicationInfo.packageName.equals(CURRENTPACKAGENAME)) {
                            String pName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                            //子进程特殊处理 只分析 "主程序:子进程"的进程归纳
                            String pkName = name.split(":")[0];
                            Map<String, Object> pInfo = showProcess.get(pkName);
                            if (pInfo == null) {
                                pInfo = new HashMap<>();
                                List<AndroidAppProcess> sList = new ArrayList<>();
                                pInfo.put("child", sList);
                                showProcess.put(pkName, pInfo);
                            }
                            // Name and icon are rewritten for each process of a group; the child
                            // list is created once per group and appended to.
                            pInfo.put("name", pName);
                            pInfo.put("icon", packageInfo.applicationInfo.loadIcon(packageManager));
                            List<AndroidAppProcess> cProcess = (List<AndroidAppProcess>) pInfo.get("child");
                            cProcess.add(process);
                            pInfo.put("child", cProcess);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            for (Map<String, Object> process : showProcess.values()) {
                CleanAppItemInfo item = new CleanAppItemInfo(cleanAppInfo, (String) process.get("name"), ScanPathUtils.memory, true);
                item.setApkFileIcon((Drawable) process.get("icon"));
                List<AndroidAppProcess> child = (List<AndroidAppProcess>) process.get("child");
                for (AndroidAppProcess d : child) {
                    Statm statm = null;
                    // Each process gets a folder entry with no directory; its size and process tag
                    // identify it.
                    DirectoryInfo dirInfo = new DirectoryInfo(item,null);
                    try {// 获取VSS 虚拟内存  RSS 分配的物理内存 PSS 实际使用的物理内存（比例分配共享库占用的内存） USS 进程独自占用的物理内存（不包含共享库占用的内存）
                        statm = d.statm();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // If statm could not be read, the call below throws on the null value, the
                    // exception is printed and the size stays 0.
                    long size = 0;
                    try {
                        // Resident set size, the physical memory currently held by the process.
                        size = statm.getResidentSetSize();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    dirInfo.addAllSize((String)process.get("name"),size);
                    // The full size is also counted as selected, matching the item's default
                    // selected state.
                    dirInfo.addSelectedSize(size);
                    dirInfo.setProcessTag(d.name);
                    item.addDirectory(dirInfo);
                }
                otherCleanHolder.mem.add(item);
            }
            memLoaded = true;
        }
        return otherCleanHolder.mem;
    }

    /**
     * 遍历所有的文件
     * @param dir 扫描的目录
     * @param dirInfo 返回的 dirInfo
     * @param selected true 还是 false 选中
     */
    public static void scanAllFile(File dir, DirectoryInfo dirInfo, boolean selected) {
        // A null listing means the path is not a folder or cannot be read; the method then adds
        // nothing.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            File temp = files[i];
            if (temp.isDirectory()) {
                // Files of all subfolders are added to the same dirInfo, so a folder tree is
                // flattened into one file list.
                scanAllFile(temp, dirInfo,selected);
            } else if (temp.isFile()) {
                // A null file type accepts every file; otherwise the name must end with it, so
                // ".mp4" keeps "a.mp4" and rejects "a.jpg". Zero-length files are never added.
                if (dirInfo.getFileType()==null||temp.getName().endsWith(dirInfo.getFileType())) {
                    if (temp.length()>0)
                        dirInfo.addChild(new FileInfo(dirInfo,temp,selected));
                } else {
                    System.out.println("==========文件后缀不匹配"+dirInfo.getFileType()+"--->"+temp.getName().endsWith(dirInfo.getFileType()));
                }
            }
        }
    }

    /**
     * 其他清理项
     */
    public class OtherCleanHolder {
        /**
         * Filled only by the matching process methods, which append to these lists and never clear
         * them.
         */
        public List<CleanAppItemInfo> systemCache = new ArrayList<>();//系统缓存
        public List<CleanAppItemInfo> uninstallRemain = new ArrayList<>();//卸载残余
        public List<CleanAppItemInfo> apkFile = new ArrayList<>();//安装包apk
        public List<CleanAppItemInfo> mem = new ArrayList<>();//内存
    }

    /**
     * Builds five items for the package matched in initAppPath and fills them from account folders
     * under tencent/MicroMsg.
     */
    private static void addWeiXinRule(CleanAppInfo appInfo) {
        System.out.println("===============添加微信扫描规则");
        //添加微信特有的扫描规则 microMsg
        CleanAppItemInfo msgImage = new CleanAppItemInfo(appInfo, "微信聊天图片", ScanPathUtils.image, false);
        CleanAppItemInfo msgVideo = new CleanAppItemInfo(appInfo, "微信聊天小视频", ScanPathUtils.video, false);
        CleanAppItemInfo msgVoice = new CleanAppItemInfo(appInfo, "微信语音文件", ScanPathUtils.voice, false);
        CleanAppItemInfo msgOfficalCache = new CleanAppItemInfo(appInfo, "微信公众号缓存", ScanPathUtils.cache, true);
        CleanAppItemInfo msgMImage = new CleanAppItemInfo(appInfo, "微信朋友圈图片", ScanPathUtils.image, true);

        //遍历/storage/emulated/0/tencent/MicroMsg目录下的文件，获取到id
        File parent = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg");
        // If the root folder is missing or cannot be listed, none of the five items is added to
        // the app.
        if (!parent.exists()) {
            System.out.println("微信根目录，不存在：" + parent.getAbsolutePath());
            return;
        }
        if (parent.listFiles() == null) {
            System.out.println("===========weixinRootDir.listFiles():" + parent.listFiles());
            return;
        }
        File[] files = parent.listFiles();
        for (File d : files) {
            // Only subfolders whose name is exactly 32 characters long are treated as account
            // folders.
            if (d.isDirectory() && (d.getName().length() == 32)) {//微信登录后id是32位
                //microMsg
                DirectoryInfo msgImageDirInfo1 = new DirectoryInfo(msgImage,new File(d.getAbsolutePath() + "/image"));
                DirectoryInfo msgImageDirInfo2 = new DirectoryInfo(msgImage,new File(d.getAbsolutePath() + "/image2"));
                // The video folder is used twice: its ".jpg" files are counted under the chat
                // image item, and its ".mp4" files under the video item further down.
                DirectoryInfo msgVideoDirInfo1= new DirectoryInfo(msgImage,new File(d.getAbsolutePath() + "/video"),".jpg");
                msgImage.addDirectory(msgImageDirInfo1);
                msgImage.addDirectory(msgImageDirInfo2);
                msgImage.addDirectory(msgVideoDirInfo1);


                msgVideo.addDirectory(new DirectoryInfo(msgVideo,new File(d.getAbsolutePath() + "/video"),".mp4"));

                msgVoice.addDirectory(new DirectoryInfo(msgVoice,new File(d.getAbsolutePath() + "/voice2")));
                msgOfficalCache.addDirectory(new DirectoryInfo(msgOfficalCache,new File(d.getAbsolutePath() + "/bizmsg")));
                //微信朋友圈
                msgMImage.addDirectory(new DirectoryInfo(msgMImage,new File(d.getAbsolutePath() + "/sns")));
            }
        }
        //weixin 主目录
        msgImage.addDirectory(new DirectoryInfo(msgImage,new File(parent.getAbsolutePath() + "/WeiXin"),".jpg"));
        msgVideo.addDirectory(new DirectoryInfo(msgVideo,new File(parent.getAbsolutePath() + "/WeiXin"),".mp4"));

        // All five items are added even when a folder list is empty; initAppPath does not check
        // their contents.
        appInfo.addItem(msgImage);
        appInfo.addItem(msgVideo);
        appInfo.addItem(msgVoice);
        appInfo.addItem(msgOfficalCache);
        appInfo.addItem(msgMImage);
    }

    /**
     * 判断是否是Integer
     */
    public static boolean isInteger(String num) {
        // An optional sign followed by digits only: "12345" and "+7" match, "12a" does not.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(num).matches();
    }

    /**
     * qq
     */
    private static void addQQRule(CleanAppInfo appInfo) {
        System.out.println("===============添加qq扫描规则");
        //添加qq特有的扫描规则
        CleanAppItemInfo msgVoice = new CleanAppItemInfo(appInfo, "QQ语音文件", ScanPathUtils.voice, false);
        //遍历/tencent/MobileQQ目录下的文件，获取到id
        File parent = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MobileQQ");
        if (!parent.exists()) {
            System.out.println("qq根目录，不存在：" + parent.getAbsolutePath());
            return;
        }
        if (parent.listFiles() == null) {
            return;
        }
        File[] files = parent.listFiles();
        for (File d : files) {
            if (d.isDirectory() && isInteger(d.getName())) {
                msgVoice.addDirectory(new DirectoryInfo(msgVoice, new File(d.getAbsolutePath() + "/ptt")));
            }
        }
        // Added even when no account folder was found.
        appInfo.addItem(msgVoice);
    }

}
