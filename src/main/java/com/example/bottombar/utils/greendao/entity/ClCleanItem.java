/*
 * Holds one cleaning record as plain fields with getters and setters: times, the user, several
 * byte-size buckets, rule ids, Q amounts and two status flags. It does no calculation of its own,
 * so every value, including allSize and cleanQ, is exactly what a caller set.
 */
package com.example.bottombar.utils.greendao.entity;

public class ClCleanItem {
    /**
     * Boxed Long, so it can be null, unlike the primitive fields, which start at 0 or false.
     */
    private Long id;
    private long cleanTime;
    /**
     * Kept apart from cleanTime; nothing here derives one from the other.
     */
    private String cleanDay;
    /**
     * Boxed like id, so a record may have no user set.
     */
    private Long userId;
    private long easeSize;
    private long cautiousSize;
    private long cacheSize;
    private long remainSize;
    private long apkSize;
    private long memorySize;
    /**
     * A plain field: the class never adds the other sizes into it, so it stays 0 until set.
     */
    private long allSize;
    private String appRuleId;
    private String fileRuleId;
    /**
     * The Q amounts are boxed Doubles and start as null, not 0.0, so callers must handle null
     * before unboxing them.
     */
    private Double appCleanQ;
    private Double fileCleanQ;
    private Double cleanQ;
    private boolean uploaded;
    /**
     * Whether the Q amounts and rule ids were calculated. It is a plain flag next to uploaded, and
     * neither flag is changed by this class.
     */
    private boolean cacled;

    @Override
    public String toString() {
        // Lists every field, with strings wrapped in single quotes, so a null cleanDay prints as
        // cleanDay='null' while a null cleanQ prints as cleanQ=null.
        return "ClCleanItem{" +
                "id=" + id +
                ", cleanTime=" + cleanTime +
                ", cleanDay='" + cleanDay + '\'' +
                ", userId=" + userId +
                ", easeSize=" + easeSize +
                ", cautiousSize=" + cautiousSize +
                ", cacheSize=" + cacheSize +
                ", remainSize=" + remainSize +
                ", apkSize=" + apkSize +
                ", memorySize=" + memorySize +
                ", allSize=" + allSize +
                ", appRuleId='" + appRuleId + '\'' +
                ", fileRuleId='" + fileRuleId + '\'' +
                ", appCleanQ=" + appCleanQ +
                ", fileCleanQ=" + fileCleanQ +
                ", cleanQ=" + cleanQ +
                ", uploaded=" + uploaded +
                ", cacled=" + cacled +
                '}';
    }

    /**
     * Takes all eighteen fields in declaration order; swapping two adjacent long sizes still
     * compiles, so argument order matters.
     */
    public ClCleanItem(Long id, long cleanTime, String cleanDay, Long userId,
            long easeSize, long cautiousSize, long cacheSize, long remainSize,
            long apkSize, long memorySize, long allSize, String appRuleId,
            String fileRuleId, Double appCleanQ, Double fileCleanQ, Double cleanQ,
            boolean uploaded, boolean cacled) {
        this.id = id;
        this.cleanTime = cleanTime;
        this.cleanDay = cleanDay;
        this.userId = userId;
        this.easeSize = easeSize;
        this.cautiousSize = cautiousSize;
        this.cacheSize = cacheSize;
        this.remainSize = remainSize;
        this.apkSize = apkSize;
        this.memorySize = memorySize;
        this.allSize = allSize;
        this.appRuleId = appRuleId;
        this.fileRuleId = fileRuleId;
        this.appCleanQ = appCleanQ;
        this.fileCleanQ = fileCleanQ;
        this.cleanQ = cleanQ;
        this.uploaded = uploaded;
        this.cacled = cacled;
    }
    /**
     * Leaves every field at its default: null for the boxed and String fields, 0 for sizes and
     * times, false for the flags.
     */
    public ClCleanItem() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public long getCleanTime() {
        return this.cleanTime;
    }
    public void setCleanTime(long cleanTime) {
        this.cleanTime = cleanTime;
    }
    public String getCleanDay() {
        return this.cleanDay;
    }
    public void setCleanDay(String cleanDay) {
        this.cleanDay = cleanDay;
    }
    public Long getUserId() {
        return this.userId;
    }
    public void setUserId(Long userId) {
        this.userId = userId;
    }
    public long getEaseSize() {
        return this.easeSize;
    }
    public void setEaseSize(long easeSize) {
        this.easeSize = easeSize;
    }
    public long getCautiousSize() {
        return this.cautiousSize;
    }
    public void setCautiousSize(long cautiousSize) {
        this.cautiousSize = cautiousSize;
    }
    public long getCacheSize() {
        return this.cacheSize;
    }
    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }
    public long getRemainSize() {
        return this.remainSize;
    }
    public void setRemainSize(long remainSize) {
        this.remainSize = remainSize;
    }
    public long getApkSize() {
        return this.apkSize;
    }
    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }
    public long getMemorySize() {
        return this.memorySize;
    }
    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }
    public long getAllSize() {
        return this.allSize;
    }
    public void setAllSize(long allSize) {
        this.allSize = allSize;
    }
    public String getAppRuleId() {
        return this.appRuleId;
    }
    public void setAppRuleId(String appRuleId) {
        this.appRuleId = appRuleId;
    }
    public String getFileRuleId() {
        return this.fileRuleId;
    }
    public void setFileRuleId(String fileRuleId) {
        this.fileRuleId = fileRuleId;
    }
    public Double getAppCleanQ() {
        return this.appCleanQ;
    }
    public void setAppCleanQ(Double appCleanQ) {
        this.appCleanQ = appCleanQ;
    }
    public Double getFileCleanQ() {
        return this.fileCleanQ;
    }
    public void setFileCleanQ(Double fileCleanQ) {
        this.fileCleanQ = fileCleanQ;
    }
    public Double getCleanQ() {
        return this.cleanQ;
    }
    public void setCleanQ(Double cleanQ) {
        this.cleanQ = cleanQ;
    }
    /**
     * Boolean accessors use the get prefix rather than is, for both uploaded and cacled.
     */
    public boolean getUploaded() {
        return this.uploaded;
    }
    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
    public boolean getCacled() {
        return this.cacled;
    }
    public void setCacled(boolean cacled) {
        this.cacled = cacled;
    }

}
