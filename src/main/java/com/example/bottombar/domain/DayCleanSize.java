package com.example.bottombar.domain;

/**
 * Bytes cleaned in one day, split into cache and files (everything that is not cache); both
 * start at 0.
 */
public class DayCleanSize {
    private long cacheSize = 0L;
    private long fileSize = 0L;

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        return "DayCleanSize{" +
                "cacheSize=" + cacheSize +
                ", fileSize=" + fileSize +
                '}';
    }

    /**
     * Sum of both counts, e.g. 500 cache + 1500 file gives 2000.
     */
    public long getAll() {
        return cacheSize + fileSize;
    }
}
