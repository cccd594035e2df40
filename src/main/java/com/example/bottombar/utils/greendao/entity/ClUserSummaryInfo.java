/*
 * Holds one user's totals (clean size, Q amount, invitations and records) together with the
 * nickname, avatar URL and the time the row was written. GreenDaoHelper.updateOrAddUserSummary
 * deletes the row for the current user id and inserts a fresh one, so all values are replaced
 * together.
 */
package com.example.bottombar.utils.greendao.entity;

public class ClUserSummaryInfo {

    /**
     * Key that updateOrAddUserSummary uses for both its delete and its insert; boxed, so it is
     * null until set.
     */
    private Long userId;
    /**
     * Boxed Double, unlike the primitive totals, so it may be null when a caller passes null.
     */
    private Double totalQ;
    private long totalCleanSize;
    private int totalInvitation;
    /**
     * updateOrAddUserSummary sets it to System.currentTimeMillis(), the local clock in
     * milliseconds.
     */
    private long updateTime;
    private String nickName;
    private String avatarUrl;
    private int records;

    public ClUserSummaryInfo(Long userId, Double totalQ, long totalCleanSize,
            int totalInvitation, long updateTime, String nickName, String avatarUrl,
            int records) {
        this.userId = userId;
        this.totalQ = totalQ;
        this.totalCleanSize = totalCleanSize;
        this.totalInvitation = totalInvitation;
        this.updateTime = updateTime;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.records = records;
    }

    public ClUserSummaryInfo() {
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Double getTotalQ() {
        return this.totalQ;
    }

    public void setTotalQ(Double totalQ) {
        this.totalQ = totalQ;
    }

    public long getTotalCleanSize() {
        return this.totalCleanSize;
    }

    public void setTotalCleanSize(long totalCleanSize) {
        this.totalCleanSize = totalCleanSize;
    }

    public int getTotalInvitation() {
        return this.totalInvitation;
    }

    public void setTotalInvitation(int totalInvitation) {
        this.totalInvitation = totalInvitation;
    }


    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getRecords() {
        return this.records;
    }

    public void setRecords(int records) {
        this.records = records;
    }

}
