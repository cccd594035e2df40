package com.example.bottombar.adapter;

import com.example.bottombar.domain.SelectedStatus;
import com.example.bottombar.utils.CrashReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类作为基类使用
 * 存放App文件中的项目基础
 */
abstract public class CleanBaseInfo {
    /**
     * selectedSize is expected to stay between 0 and allSize. Values outside that range are
     * rebuilt through resetSelectedSize.
     */
    private long allSize = 0;
    private long selectedSize = 0;
    /**
     * addAllSize checks this list with upper-cased paths and skips a path found in it. Nothing adds
     * to the list, so no path is skipped.
     */
    List<String> allSizeList = new ArrayList<>();
    private SelectedStatus selectedStatus;

    /**
     * 增加选中的数据量
     * 需要确保已初始化总大小这一数据
     *
     * @param size
     * @return
     */
    public synchronized long addSelectedSize(long size) {
        // Example: with allSize 1000 and 900 selected, adding 200 gives 1100, which is above 1000,
        // so the value is recomputed from the children.
        selectedSize += size;
        if (selectedSize > allSize || selectedSize < 0) {
            selectedSize = resetSelectedSize();
        }
        if (selectedSize == allSize) {
            selectedStatus = SelectedStatus.SELECTED_ALL;
        } else {
            selectedStatus = SelectedStatus.SELECTED_PART;
        }
        // The parent receives the requested size, not the corrected difference.
        addParentSelectedSize(size);
        return selectedSize;
    }

    /**
     * 减少选中的数据量
     * 需要确保已初始化总大小这一数据
     *
     * @param size
     * @return
     */
    public synchronized long reduceSelectedSize(long size) {
        selectedSize -= size;
        if (selectedSize > allSize || selectedSize < 0) {
            selectedSize = resetSelectedSize();
        }
        // Only exactly 0 marks NULL. Any other value, even one equal to allSize, marks PART.
        if (selectedSize == 0) {
            selectedStatus = SelectedStatus.SELECTED_NULL;
        } else {
            selectedStatus = SelectedStatus.SELECTED_PART;
        }
        reduceParentSelectedSize(size);

        return selectedSize;
    }

    /**
     * 重新获取选中文件的大小，从子目录
     *
     * @return
     */
    public abstract long resetSelectedSize();


    /**
     * 顶层增加选中文件的大小，直到根部目录
     *
     * @param size
     */
    public abstract void addParentSelectedSize(long size);


    /**
     * 顶层减少选中文件的大小，直到根部目录
     *
     * @param size
     */
    public abstract void reduceParentSelectedSize(long size);

    /**
     * 增加扫描文件的大小
     * 需要记录文件大小
     *
     * @param size
     * @return
     */
    public synchronized long addAllSize(String path, long size) {
        // A path found in allSizeList leaves the total unchanged and is reported. The list stays
        // empty, so a repeated path is counted again. path must not be null.
        if (allSizeList.contains(path.toUpperCase())) {
            System.out.println("此处文件大小重复添加了:" + path);
            CrashReportUtil.report("此处文件大小重复添加了:" + path);
            return allSize;
        }
        allSize += size;
        addParentAllSize(path, size);
        return allSize;
    }

    public abstract void addParentAllSize(String path, long size);

    public long getAllSize() {
        return allSize;
    }

    public SelectedStatus getSelectedStatus() {
        return selectedStatus;
    }

    public void setSelectedStatus(SelectedStatus selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    /**
     * Sets status and size directly, without notifying parents or children.
     */
    public void setAllSelected(boolean allSelected) {
        if (allSelected) {
            selectedStatus = SelectedStatus.SELECTED_ALL;
            selectedSize = allSize;
        } else {
            selectedStatus = SelectedStatus.SELECTED_NULL;
            selectedSize = 0l;
        }
    }

    /**
     *
     * @return  获取已选中数据量
     */
    public long getSelectedSize() {
        // ALL and NULL bypass the cached value. Only PART or an unset status reads selectedSize,
        // repairing it first if it is out of range.
        if (selectedStatus == SelectedStatus.SELECTED_ALL) {
            return getAllSize();
        } else if (selectedStatus == SelectedStatus.SELECTED_NULL) {
            return 0l;
        }
        if (selectedSize > allSize || selectedSize < 0) {
            selectedSize = resetSelectedSize();
        }
        return selectedSize;
    }

}
