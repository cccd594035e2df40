/*
 * Groups four byte counts: cache, remain, apk and memory. Each starts at zero and is replaced, not
 * accumulated, through its setter. getAll reports the combined amount as one figure.
 */
package com.example.bottombar.domain;

public class OtherCleanSize {
    private long cacheSize = 0L;
    private long remainSize = 0L;
    private long apkSize = 0L;
    private long memorySize = 0L;

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public long getRemainSize() {
        return remainSize;
    }

    public void setRemainSize(long remainSize) {
        this.remainSize = remainSize;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public long getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    @Override
    public String toString() {
        return "OtherCleanSize{" +
                "cacheSize=" + cacheSize +
                ", remainSize=" + remainSize +
                ", apkSize=" + apkSize +
                ", memorySize=" + memorySize +
                '}';
    }

    /**
     * Adds all four counts with no overflow check. For example, cache 100, remain 50, apk 0 and
     * memory 25 return 175.
     */
    public long getAll() {
        return cacheSize+remainSize+apkSize+memorySize;
    }
}
