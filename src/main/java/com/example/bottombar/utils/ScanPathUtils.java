/*
 * Fills the application's Q-rule list from the local greenDAO store when timestamps for both qRule
 * and scanRule are recorded, and otherwise asks the server through RequestController. The
 * CountDownLatch passed in is counted down exactly once on every path: once in the local branch,
 * or once in whichever of the three request callbacks runs. A thread waiting on it is therefore
 * released whether the rules came from disk, the request succeeded, it failed, or no network was
 * available. This class does not read its integer constants itself.
 */
package com.example.bottombar.utils;

import android.content.Context;
import android.os.Handler;

import com.example.bottombar.MyApplication;
import com.example.bottombar.utils.greendao.GreenDaoHelper;
import com.example.bottombar.utils.greendao.entity.ClCleanQRule;
import com.example.bottombar.utils.greendao.entity.ClUpdateInfo;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ScanPathUtils {

    /**
     * Twelve distinct codes: 0 to 4 and 6 are non-negative, and -1 to -6 are negative, so no two
     * constants collide and a value identifies its category alone.
     */
    public static final int other = 0;
    public static final int cache = 1;
    public static final int log = 2;
    public static final int ad = 3;
    public static final int uninstallRemain = 4;
    public static final int apk = -5;
    public static final int memory = -6;
    public static final int image = -1;
    public static final int file = -2;
    public static final int video = -3;
    public static final int voice = -4;
    public static final int custom = 6;

    public static void checkRule(final Handler mHandler, final Context mContext, final CountDownLatch lock) {
        //	判断本地是否有保存的扫描规则，没有则从服务器获取
        ClUpdateInfo qRuleUpdateTime = MyApplication.getApplication().getDaoSession().getClUpdateInfoDao().load("qRule");
        ClUpdateInfo scanRuleUpdateTime = MyApplication.getApplication().getDaoSession().getClUpdateInfoDao().load("scanRule");
        // Both timestamps must exist; if only one was recorded, for example scanRule without
        // qRule, the rules are fetched from the server again.
        if (qRuleUpdateTime == null || scanRuleUpdateTime == null) {
            System.out.println("这里应该是第一次安装时，本地没有存储任何规则,从服务器获取规则");
            syncRuleFromRemote(mHandler,mContext,lock);
        } else {
            System.out.println("从本地读取规则...");
            // Passing null for the clean type makes queryQRules return every stored Q rule,
            // unfiltered.
            List<ClCleanQRule> qRules = GreenDaoHelper.getInstance().queryQRules(null);
            MyApplication.getApplication().setqRules(qRules);
            System.out.println("从本地读取规则...完成");
            // Called only after setqRules, so a thread released from await sees the rules already
            // set on the application object.
            lock.countDown();
        }
    }

    private static void syncRuleFromRemote(final Handler mHandler, final Context mContext,final CountDownLatch lock) {
        System.out.println("initRule=================== 服务器");
        RequestController.getCleanRequestController().queryRule(mHandler, mContext, new RequestCallback() {
            @Override
            public void networkUnavailable() {
                System.out.println("网络不可用");
                // Each callback counts down, so a failed or unreachable request never leaves a
                // waiting thread blocked; onSuccess does not read result here.
                lock.countDown();
            }

            @Override
            public void onSuccess(Object result) {
                System.out.println("从服务器获取清理币规则完成");
                lock.countDown();

            }

            @Override
            public void onError(String message) {
                System.out.println("从服务器获取清理币规则失败");
                lock.countDown();
            }
        }, null, true);
    }
}
