/*
 * Reads and rewrites the greenDAO tables for clean rules, per-rule-set timestamps and the user
 * summary, always through the DaoSession held by the application object. The two update methods
 * replace a whole table with rules parsed from a fastjson array. They then record the given
 * timestamp under the key qRule or scanRule through updateInfo, and ScanPathUtils later checks
 * those keys to choose between local and remote rules. The query methods read back what the
 * updates wrote, and the single instance comes from a nested holder class.
 */
package com.example.bottombar.utils.greendao;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bottombar.MyApplication;
import com.example.bottombar.utils.greendao.entity.ClCleanQRule;
import com.example.bottombar.utils.greendao.entity.ClCleanScanRule;
import com.example.bottombar.utils.greendao.entity.ClUpdateInfo;
import com.example.bottombar.utils.greendao.entity.ClUserSummaryInfo;
import com.example.bottombar.utils.greendao.entity.generate.ClCleanQRuleDao;
import com.example.bottombar.utils.greendao.entity.generate.ClCleanScanRuleDao;
import com.example.bottombar.utils.greendao.entity.generate.ClUpdateInfoDao;
import com.example.bottombar.utils.greendao.entity.generate.ClUserSummaryInfoDao;

import java.util.ArrayList;
import java.util.List;

public class GreenDaoHelper {

    /**
     * Holder idiom: the JVM creates instance only when getInstance first touches this class, and
     * class initialization is thread-safe, so no locking is needed.
     */
    static class GreenDaoHelperHolder{
        static GreenDaoHelper instance = new GreenDaoHelper();
    }

    public static GreenDaoHelper getInstance(){
        return GreenDaoHelperHolder.instance;
    }

    //更新或者添加用户总的汇总信息
    public ClUserSummaryInfo updateOrAddUserSummary(long totalCleanSize, Double totalQ, int totalInvitation, String nickName, String avatarUrl, int records) {
        ClUserSummaryInfoDao dao = MyApplication.getApplication().getDaoSession().getClUserSummaryInfoDao();
        // Deleting by the current user id before inserting keeps at most one summary row per user;
        // the old row is replaced, not merged, so nothing from it survives.
        dao.deleteByKey(MyApplication.getApplication().getMyPreference().getUserId());
        ClUserSummaryInfo info = new ClUserSummaryInfo();
        info.setUserId(MyApplication.getApplication().getMyPreference().getUserId());
        info.setTotalCleanSize(totalCleanSize);
        info.setTotalQ(totalQ);
        info.setTotalInvitation(totalInvitation);
        // Stamped with the local clock in milliseconds, unlike the rule timestamps, which come
        // from the caller.
        info.setUpdateTime(System.currentTimeMillis());
        info.setAvatarUrl(avatarUrl);
        info.setNickName(nickName);
        info.setRecords(records);
        dao.insert(info);
        return info;
    }

    public List<ClCleanQRule> updateQRule(long updateTime, JSONArray serverRules) {
        List<ClCleanQRule> list = new ArrayList<>();
        ClCleanQRuleDao dao = MyApplication.getApplication().getDaoSession().getClCleanQRuleDao();
        dao.deleteAll();
        // Clearing the session and detaching the DAO drops cached entities, so later loads read
        // the emptied table rather than objects still held in the identity scope.
        MyApplication.getApplication().getDaoSession().clear();
        dao.detachAll();
        for (int i = 0; i < serverRules.size(); i++) {
            JSONObject r = serverRules.getJSONObject(i);
            System.out.println("jsonObject:" + r);
            String cleanType = r.getString("cleanType");
            // Only APP and FILE rules are kept: for three rules typed APP, FILE and OTHER, two are
            // inserted and returned and the third is skipped.
            if (cleanType.equals("APP") || cleanType.equals("FILE")) {
                //获取每个属性
                String id = r.getString("id");
                String ruleSerialId = r.getString("ruleSerialId");
                long min = r.getLong("min");
                long max = r.getLong("max");
                double peerQ = r.getDouble("peerQ");
                //组装成一个qRule
                ClCleanQRule qRule = new ClCleanQRule();
                qRule.setId(id);
                qRule.setRuleSerialId(ruleSerialId);
                qRule.setCleanType(cleanType);
                qRule.setMin(min);
                qRule.setMax(max);
                qRule.setPeerQ(peerQ);
                dao.insert(qRule);
                list.add(qRule);
            }
        }
        //更新规则缓存最后更新时间戳
        updateInfo("qRule", updateTime);
        return list;
    }

    public List<ClCleanQRule> queryQRules(String cleanType) {
        ClCleanQRuleDao dao = MyApplication.getApplication().getDaoSession().getClCleanQRuleDao();
        if (cleanType == null) {
            return dao.loadAll();
        } else {
            // Exact match on the stored string, so the case must match what the server sent.
            return dao.queryBuilder().where(ClCleanQRuleDao.Properties.CleanType.eq(cleanType)).list();
        }
    }

    //返回新增的扫描规则
    public List<ClCleanScanRule> updateScanRule(long updateTime, JSONArray serverRules) {
        System.out.println("updateScanRule 扫描规则的数量:" + serverRules.size());
        List<ClCleanScanRule> list = new ArrayList<>();
        ClCleanScanRuleDao dao = MyApplication.getApplication().getDaoSession().getClCleanScanRuleDao();
        dao.deleteAll();
        MyApplication.getApplication().getDaoSession().clear();
        dao.detachAll();
        for (int i = 0; i < serverRules.size(); i++) {
            JSONObject r = serverRules.getJSONObject(i);
            System.out.println("==========规则:" + r);
            //获取每个属性
            String pkg = r.getString("pkg");
            // A missing or blank pkg, such as "  ", which trims to "", drops the rule instead of
            // storing it.
            if (pkg != null) {
                pkg = pkg.trim();
            }
            if (pkg == null || pkg.length() == 0) {
                System.out.println("扫描规则中出现pkg为空，舍弃该数据:" + r);
                continue;
            }
            //将pkg字段转成小写
            String lowerPkg = pkg.toLowerCase();
            String path = r.getString("path").trim();
            String titleZh = r.getString("titleZh");
            String titleDefault = r.getString("titleDefault");
            int mode = r.getInteger("mode");
            boolean willClean = r.getBoolean("willClean");
            boolean carefullyClean = r.getBoolean("carefullyClean");
            //组装成一个scanRule
            ClCleanScanRule scanRule = new ClCleanScanRule();
            scanRule.setPkg(lowerPkg);
            scanRule.setPath(path);
            scanRule.setMode(mode);
            scanRule.setWillClean(willClean);
            scanRule.setCarefullyClean(carefullyClean);
            scanRule.setTitleZH(titleZh);
            scanRule.setTitleDefault(titleDefault);
            dao.insert(scanRule);
            list.add(scanRule);
        }
        //更新规则缓存最后更新时间戳
        updateInfo("scanRule", updateTime);
        return list;
    }

    public List<ClCleanScanRule> queryScanRulesByPackageName(String pkgName) {
        ClCleanScanRuleDao dao = MyApplication.getApplication().getDaoSession().getClCleanScanRuleDao();
        // The Pkg comparison is exact, and updateScanRule stores names lowercased, so the package
        // name must be passed in lowercase.
        return dao.queryBuilder().where(ClCleanScanRuleDao.Properties.Pkg.eq(pkgName)).list();
    }


    //获取更新缓存最后更新时间戳
    public List<ClUpdateInfo> queryUpdateInfo() {
        ClUpdateInfoDao dao = MyApplication.getApplication().getDaoSession().getClUpdateInfoDao();
        return dao.loadAll();
    }

    /**
     * Upsert keyed by item: the first call for a key inserts a row and later calls overwrite its
     * time, so each key has one row.
     */
    public void updateInfo(String item, long lastUpdateTime) {
        ClUpdateInfoDao dao = MyApplication.getApplication().getDaoSession().getClUpdateInfoDao();
        ClUpdateInfo result = dao.load(item);
        if (result == null) {
            ClUpdateInfo rule = new ClUpdateInfo();
            rule.setItem(item);
            rule.setLastUpdateTime(lastUpdateTime);
            dao.insert(rule);
        } else {
            result.setLastUpdateTime(lastUpdateTime);
            dao.update(result);
        }

    }

}
