package com.example.bottombar.utils.greendao.entity;

/**
 * One scanned user app, recorded by CleanDataSource with the start time of the run that saw it.
 * FileScanUtils reads the records of earlier runs to find apps that have since been uninstalled,
 * and deletes each record it has handled, so it needs the id key.
 */
public class AppInfo {

    private Long id;
    private String packageName;
    private String appName;
    /**
     * MyApplication.getStartTime() of the run that recorded the app.
     */
    private long time;

    public AppInfo(Long id, String packageName, String appName, long time) {
        this.id = id;
        this.packageName = packageName;
        this.appName = appName;
        this.time = time;
    }

    public AppInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
