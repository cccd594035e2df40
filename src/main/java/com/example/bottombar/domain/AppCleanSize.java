/*
 * Keeps two byte counts, one for ease cleaning and one for cautious cleaning. Each starts at zero
 * and each setter overwrites its count rather than adding to it.
 */
package com.example.bottombar.domain;

public class AppCleanSize {
    private long easeSize=0L;
    private long cautiousSize=0L;

    public long getEaseSize() {
        return easeSize;
    }

    public void setEaseSize(long easeSize) {
        this.easeSize = easeSize;
    }

    public long getCautiousSize() {
        return cautiousSize;
    }

    public void setCautiousSize(long cautiousSize) {
        this.cautiousSize = cautiousSize;
    }

    @Override
    public String toString() {
        return "AppCleanSize{" +
                "easeSize=" + easeSize +
                ", cautiousSize=" + cautiousSize +
                '}';
    }

    /**
     * Adds the two counts with no overflow check. For example, ease 300 and cautious 200 return
     * 500.
     */
    public long getAll() {
        return easeSize+cautiousSize;
    }
}
