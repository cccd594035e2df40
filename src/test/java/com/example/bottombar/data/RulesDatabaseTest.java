/*
 * Checks the rule tables the app ships with, how server rule updates replace them, and how today's
 * local clean size is summed. Rule reads go through GreenDaoHelper, while update times and clean
 * records go through the DAO session directly.
 */
package com.example.bottombar.data;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.example.bottombar.AppTest;
import com.example.bottombar.MyApplication;
import com.example.bottombar.domain.DayCleanSize;
import com.example.bottombar.utils.greendao.GreenDaoHelper;
import com.example.bottombar.utils.greendao.entity.ClCleanItem;
import com.example.bottombar.utils.greendao.entity.ClCleanScanRule;
import com.example.bottombar.utils.greendao.entity.generate.DaoSession;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The shipped rules database, the rule updates from the server and today's local clean size. */
public class RulesDatabaseTest extends AppTest {
    private final GreenDaoHelper db = GreenDaoHelper.getInstance();
    private final DaoSession session = MyApplication.getApplication().getDaoSession();

    @Test
    public void shippedRulesAreFoundAfterStart() {
        List<ClCleanScanRule> wechat = db.queryScanRulesByPackageName("com.tencent.mm");
        // This package ships with two scan rules, and the Download path is the second.
        assertEquals(2, wechat.size());
        assertEquals("/tencent/MicroMsg/Download", wechat.get(1).getPath());
        assertEquals(3, db.queryQRules("APP").size());
        assertEquals(3, db.queryQRules("FILE").size());
        // The scanRule update info keeps the shipped time until a server update overwrites it.
        assertEquals(1556640000000L, session.getClUpdateInfoDao().load("scanRule").getLastUpdateTime());
    }

    @Test
    public void updatesKeepAppAndFileQRulesAndLowerCaseNamedScanRules() {
        // Of three Q rules, only the APP and FILE ones are kept, so 2 come back and the SHARE one
        // is dropped.
        assertEquals(2, db.updateQRule(7, JSON.parseArray("[{cleanType:'APP',id:'a',min:0,max:9,peerQ:1},"
                + "{cleanType:'SHARE',id:'s',min:0,max:0,peerQ:5},{cleanType:'FILE',id:'f',min:0,max:9,peerQ:2}]")).size());
        // A null query returns every kind. Only 2 remain, so the shipped six were replaced rather
        // than added to.
        assertEquals(2, db.queryQRules(null).size());
        assertEquals("f", db.queryQRules("FILE").get(0).getId());
        // The update time passed in, 7, is stored under qRule.
        assertEquals(7, session.getClUpdateInfoDao().load("qRule").getLastUpdateTime());

        String rule = ",path:' /x/cache ',mode:1,willClean:true,carefullyClean:false}";
        // Rules with a blank or null package are dropped, so one rule is kept. Its package is
        // trimmed and lower-cased, and its path is trimmed.
        assertEquals(1, db.updateScanRule(8, JSON.parseArray("[{pkg:' '" + rule + ",{pkg:null" + rule
                + ",{pkg:' Com.Example.App '" + rule + "]")).size());
        // The update replaces all scan rules, so this package's shipped ones are gone.
        assertEquals(0, db.queryScanRulesByPackageName("com.tencent.mm").size());
        assertEquals("/x/cache", db.queryScanRulesByPackageName("com.example.app").get(0).getPath());
        assertEquals(8, session.getClUpdateInfoDao().load("scanRule").getLastUpdateTime());
    }

    /**
     * The non-cache sizes are 1, 2, 4, 8 and 16, so each counted record adds 31 to the file size
     * and the total shows how many records were counted.
     */
    private void record(String day, long userId, boolean uploaded, long cacheSize) {
        ClCleanItem item = new ClCleanItem();
        item.setCleanDay(day);
        item.setUserId(userId);
        item.setUploaded(uploaded);
        item.setCacheSize(cacheSize);
        item.setApkSize(1);
        item.setRemainSize(2);
        item.setMemorySize(4);
        item.setEaseSize(8);
        item.setCautiousSize(16);
        session.getClCleanItemDao().insert(item);
    }

    @Test
    public void dayCleanSizeSumsTodaysNotUploadedRecordsOfCurrentUser() {
        // Makes user 1 the current user for getDayCleanSize.
        MyApplication.getApplication().getMyPreference().saveTokenInfo("t", Long.MAX_VALUE, 1);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        record(today, 1, false, 100);
        record(today, 1, false, 200);
        record(today, 1, true, 400);
        record("2000-01-01", 1, false, 800);
        record(today, 2, false, 1600);
        DayCleanSize size = LocalDataCenter.getInstance().getDayCleanSize();
        // Only the first two records count, 100 + 200; the uploaded one, the old day and user 2
        // are left out.
        assertEquals(300, size.getCacheSize());
        // Two counted records times 31 gives 62, so the file size sums apk, remain, memory, ease
        // and cautious.
        assertEquals(62, size.getFileSize());
    }
}
