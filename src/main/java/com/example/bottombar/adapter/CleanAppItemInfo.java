/*
 * Represents one cleanable item of a group: a list of DirectoryInfo entries, with a size total and
 * selection state inherited from CleanBaseInfo. initFile scans each directory so sizes accumulate,
 * and resetSelectedSize and setSelectedStatus work through the directories. oneKeyClean deletes
 * according to the item's own status. The parent hooks are empty, so size and selection changes
 * stop here, and the owning CleanAppInfo learns of them only by summing its items.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.example.bottombar.domain.FileInfo;
import com.example.bottombar.domain.SelectedStatus;
import com.example.bottombar.utils.FileScanUtils;
import com.example.bottombar.utils.FileUtilBak;

import java.util.ArrayList;
import java.util.List;

public class CleanAppItemInfo extends CleanBaseInfo {

    private String name;
    private int mode;
    private List<DirectoryInfo> dirs;
    private boolean isEase = false;
    private CleanAppInfo appInfo;

    /**
     * 用于保存缓存文件图标（缓存为apk）的图标
     */
    private Drawable apkFileIcon;

    public CleanAppItemInfo(CleanAppInfo appInfo, String name, int mode, boolean isEase) {
        this.appInfo = appInfo;
        this.name = name;
        this.mode = mode;
        dirs = new ArrayList<>();
        this.isEase = isEase;

    }

    public CleanAppInfo getAppInfo() {
        return appInfo;
    }

    public void addDirectory(DirectoryInfo dir) {

        dirs.add(dir);
    }

    public List<DirectoryInfo> getDirs() {
        return dirs;
    }

    /**
     * Passes isEase to the scanner so each directory is filled as the item's kind;
     * CleanAppInfo.initSize calls this for every item.
     */
    public void initFile() {
        for (DirectoryInfo dir : dirs
                ) {
            FileScanUtils.scanAllFile(dir.getDirectory(), dir, isEase);
        }
    }

    /**
     * CleanBaseInfo falls back to this sum whenever its stored selected size leaves the range from
     * 0 to the total.
     */
    @Override
    public long resetSelectedSize() {
        long size = 0l;
        for (DirectoryInfo dir : getDirs()
                ) {
            size += dir.getSelectedSize();
        }
        return size;
    }

    /**
     * --------------------------------------------------------------------
     * get,set
     */
    @Override
    public void setSelectedStatus(SelectedStatus selectedStatus) {
        // Cascades the status into every directory so both levels agree.
        super.setSelectedStatus(selectedStatus);

        for (DirectoryInfo dir : dirs
                ) {
            dir.setSelectedStatus(selectedStatus);
        }
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }

    public boolean isEase() {
        return isEase;
    }

    /**
     * A full selection deletes file by file for an apk group and whole directories otherwise, and
     * returns the recorded total rather than a measured count. A null status, the initial value,
     * falls to the last branch like SELECTED_PART and asks each directory to clean its own
     * selection.
     */
    public long oneKeyClean(Context context) {
        if (getSelectedStatus() == SelectedStatus.SELECTED_ALL) {
            for (DirectoryInfo dir : dirs
                    ) {
                // apk类型逐个文件清理，其余整个目录删除
                if (getAppInfo().getTag() != null && getAppInfo().getTag().equals("apk")) {
                    for (FileInfo item : dir.getChilds()
                            ) {
                        item.oneKeyClean(context);
                    }
                } else {
                    FileUtilBak.delFolder(context, dir.getDirectory());
                }
            }
            return getAllSize();
        } else if (getSelectedStatus() == SelectedStatus.SELECTED_NULL) {
            return 0l;
        } else {
            long cleaned = 0l;
            for (DirectoryInfo dir : dirs
                    ) {
                cleaned += dir.oneKeyClean(context);
            }
            return cleaned;
        }
    }

    public Drawable getApkFileIcon() {
        return apkFileIcon;
    }

    public void setApkFileIcon(Drawable apkFileIcon) {
        this.apkFileIcon = apkFileIcon;
    }

    @Override
    public String toString() {
        return "CleanAppItemInfo{" +
                "name='" + name + '\'' +
                ", mode=" + mode +
                ", dirs=" + dirs +
                ", isEase=" + isEase +
                ", allSize=" + getAllSize() +
                ", selectedSize=" + getSelectedSize() +
                '}';
    }

    /**
     * These hooks are empty, so addSelectedSize and addAllSize change only this item's totals.
     */
    @Override
    public void addParentAllSize(String path, long size) {

    }

    @Override
    public void addParentSelectedSize(long size) {
    }

    @Override
    public void reduceParentSelectedSize(long size) {

    }


}
