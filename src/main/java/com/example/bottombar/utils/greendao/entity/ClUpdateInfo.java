/*
 * Pairs a rule-set key, qRule or scanRule, with the timestamp passed to GreenDaoHelper.updateInfo;
 * ScanPathUtils treats a missing key as meaning there are no local rules.
 */
package com.example.bottombar.utils.greendao.entity;

public class ClUpdateInfo {//本地规则最后一次更新时间

    private String item;

    private long lastUpdateTime;

    public ClUpdateInfo(String item, long lastUpdateTime) {
        this.item = item;
        this.lastUpdateTime = lastUpdateTime;
    }

    public ClUpdateInfo() {
    }

    public String getItem() {
        return this.item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
