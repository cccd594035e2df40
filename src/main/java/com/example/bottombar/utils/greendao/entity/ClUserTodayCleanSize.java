package com.example.bottombar.utils.greendao.entity;

/**
 * What the server has already counted for the user on one day: the "info" object of
 * /user/info/dayCleanSize, read by fastjson. Sizes are in bytes; all includes the cache part.
 * Not stored locally, so it has no DAO.
 */
public class ClUserTodayCleanSize {

    private long all;
    private long totalCacheSize;

    public long getAll() {
        return this.all;
    }

    public void setAll(long all) {
        this.all = all;
    }

    public long getTotalCacheSize() {
        return this.totalCacheSize;
    }

    public void setTotalCacheSize(long totalCacheSize) {
        this.totalCacheSize = totalCacheSize;
    }

    @Override
    public String toString() {
        return "ClUserTodayCleanSize{" +
                "all=" + all +
                ", totalCacheSize=" + totalCacheSize +
                '}';
    }
}
