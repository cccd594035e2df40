/*
 * One scanned directory inside a CleanAppItemInfo, holding the FileInfo entries found in it.
 * addChild adds each file's size to the totals kept by CleanBaseInfo. The addParent and
 * reduceParent overrides forward size changes to the owning item, so sizes roll up from file to
 * directory to item. oneKeyClean deletes according to the selection state: the whole folder when
 * all is selected, nothing when none is, otherwise each selected file, and it returns the bytes it
 * counts as freed.
 */
package com.example.bottombar.adapter;

import android.content.Context;

import com.example.bottombar.domain.FileInfo;
import com.example.bottombar.domain.SelectedStatus;
import com.example.bottombar.utils.FileUtilBak;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DirectoryInfo extends CleanBaseInfo {
    private CleanAppItemInfo itemInfo;
    private List<FileInfo> childs;
    private File directory;
    private String fileType;

    private String processTag;

    public DirectoryInfo(CleanAppItemInfo itemInfo, File directory, String fileType) {
        this.itemInfo = itemInfo;
        this.directory = directory;
        this.fileType = fileType;
        childs = new ArrayList<>();
    }

    /**
     * fileType stays null with this constructor, so getFileType can return null.
     */
    public DirectoryInfo(CleanAppItemInfo itemInfo, File directory) {
        this.itemInfo = itemInfo;
        this.directory = directory;
        childs = new ArrayList<>();
    }

    public void addChild(FileInfo info) {
        childs.add(info);
        // Totals grow only through this method; a file added to the list from getChilds() is not
        // counted.
        addAllSize(info.getFile().getAbsolutePath(), info.getSize());
        if (info.isSelected()) {
            addSelectedSize(info.getSize());
        }
    }

    public String getFileType() {
        return fileType;
    }

    public File getDirectory() {
        return directory;
    }

    @Override
    public long resetSelectedSize() {
        // Sums the selected children afresh: children of 10, 20 and 30 bytes with the first and
        // last selected give 40.
        long size = 0l;
        for (FileInfo fileInfo : getChilds()) {
            if (fileInfo.isSelected()) {
                size = size + fileInfo.getSize();
            }
        }
        return size;
    }

    @Override
    public void addParentAllSize(String path, long size) {
        // Sizes go up to the owning item, which keeps its own totals over all its directories.
        itemInfo.addAllSize(path, size);
    }

    @Override
    public void addParentSelectedSize(long size) {
        itemInfo.addSelectedSize(size);
    }

    @Override
    public void reduceParentSelectedSize(long size) {
        itemInfo.reduceSelectedSize(size);
    }

    @Override
    public void setSelectedStatus(SelectedStatus selectedStatus) {
        super.setSelectedStatus(selectedStatus);
    }

    public List<FileInfo> getChilds() {
        return childs;
    }

    public CleanAppItemInfo getItemInfo() {
        return itemInfo;
    }

    public long oneKeyClean(Context context) {
        if (getSelectedStatus() == SelectedStatus.SELECTED_ALL) {
            // The whole folder is deleted, and the scanned total is returned rather than a size
            // measured after deleting.
            FileUtilBak.delFolder(context, getDirectory());
            return getAllSize();
        } else if (getSelectedStatus() == SelectedStatus.SELECTED_NULL) {
            return 0l;
        }
        // Partly selected: only the selected files are cleaned, and each one's oneKeyClean reports
        // the size it freed.
        long size = 0l;
        for (FileInfo fileInfo : childs) {
            if (fileInfo.isSelected()) {
                size = size + fileInfo.oneKeyClean(context);
            }
        }
        return size;
    }

    public String getProcessTag() {
        return processTag;
    }

    public void setProcessTag(String processTag) {
        this.processTag = processTag;
    }
}
