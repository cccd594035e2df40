/*
 * Carries one scan rule: a package, a path, an integer mode, two cleaning flags, titles in two
 * variants and a delete flag, with accessors and a toString that lists all eight fields. The class
 * has no id field of its own. GreenDaoHelper.updateScanRule builds instances from server JSON.
 */
package com.example.bottombar.utils.greendao.entity;

public class ClCleanScanRule {

    /**
     * updateScanRule stores it with surrounding spaces trimmed.
     */
    private String path;
    /**
     * updateScanRule stores it trimmed and lowercased, and rows with a blank value never reach
     * storage.
     */
    private String pkg;
    /**
     * Copied as read; nothing in this class interprets the value.
     */
    private int mode;
    private boolean willClean;
    private boolean carefullyClean;
    private String titleDefault;
    /**
     * Filled from the JSON key titleZh, with a lowercase h, although the field name ends in ZH.
     */
    private String titleZH;
    /**
     * updateScanRule never sets it, so rules built there keep the default false.
     */
    private boolean delete;

    public ClCleanScanRule(String path, String pkg, int mode, boolean willClean, boolean carefullyClean, String titleDefault, String titleZH, boolean delete) {
        this.path = path;
        this.pkg = pkg;
        this.mode = mode;
        this.willClean = willClean;
        this.carefullyClean = carefullyClean;
        this.titleDefault = titleDefault;
        this.titleZH = titleZH;
        this.delete = delete;
    }

    public ClCleanScanRule() {
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPkg() {
        return this.pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean getWillClean() {
        return this.willClean;
    }

    public void setWillClean(boolean willClean) {
        this.willClean = willClean;
    }

    public boolean getCarefullyClean() {
        return this.carefullyClean;
    }

    public void setCarefullyClean(boolean carefullyClean) {
        this.carefullyClean = carefullyClean;
    }

    public String getTitleDefault() {
        return this.titleDefault;
    }

    public void setTitleDefault(String titleDefault) {
        this.titleDefault = titleDefault;
    }

    public String getTitleZH() {
        return this.titleZH;
    }

    public void setTitleZH(String titleZH) {
        this.titleZH = titleZH;
    }

    public boolean getDelete() {
        return this.delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    @Override
    public String toString() {
        return "ClCleanScanRule{" +
                "path='" + path + '\'' +
                ", pkg='" + pkg + '\'' +
                ", mode=" + mode +
                ", willClean=" + willClean +
                ", carefullyClean=" + carefullyClean +
                ", titleDefault='" + titleDefault + '\'' +
                ", titleZH='" + titleZH + '\'' +
                ", delete=" + delete +
                '}';
    }
}
