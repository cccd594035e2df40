/*
 * Models one group of cleanable items, an app or a category named by tag, holding CleanAppItemInfo
 * entries split into ease and cautious kinds by isEase. A caller adds items, calls initSize to
 * scan their directories and cache the ease and cautious totals, then calls setLoaded(true). Until
 * then every size getter that checks loaded returns 0. Selection lives on the items, so the
 * group's selected and all-selected answers are sums over them. oneKeyClean either kills
 * background processes for a memory group or delegates deletion to each item.
 */
package com.example.bottombar.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.example.bottombar.domain.SelectedStatus;

import java.util.ArrayList;
import java.util.List;

public class CleanAppInfo {


    private String appName;
    private String pkgName;
    private Drawable icon;
    private String tag;
    /**
     * Gates the size getters. Only setLoaded changes it in this class, and initSize skips its work
     * once it is true.
     */
    private boolean loaded = false;
    /**
     * Read by CleanBaseAdapter: while this is false the group row shows progress instead of
     * selection controls.
     */
    private boolean stopProgress = false;
    private Context mContext;

    private List<CleanAppItemInfo> items;
    /**
     * Child row count reported to the list; it is set by callers and not derived from items.
     */
    private int childSize = 0;
    /**
     * -1 marks totals not yet computed by initAllSize; the getters report it as 0.
     */
    private long easeAllSize = -1,cautiousAllSize = -1;



    public CleanAppInfo(Context context, String pkgName) {
        this.mContext = context;
        this.pkgName = pkgName;
        items = new ArrayList<>();
    }

    /**
     * 通常的初始化值
     */
    public CleanAppInfo(Context context, String appName, Drawable icon, String tag) {
        this.mContext = context;
        this.appName = appName;
        this.icon = icon;
        this.tag = tag;
        items = new ArrayList<>();
    }

    public String getTag() {
        return tag;
    }

    public void addItem(CleanAppItemInfo item) {
        items.add(item);
    }

    public void addItem(List<CleanAppItemInfo> item) {
        items.addAll(item);
    }

    public List<CleanAppItemInfo> getItems() {
        return items;
    }

    /**
     * initSize leaves loaded unchanged, so calling it again before setLoaded(true) rescans every
     * item's directories.
     */
    public void initSize() {
        if (!loaded) {
            for (CleanAppItemInfo item : items) {
                item.initFile();
            }
            initAllSize();

        }
    }

    /**
     * 重新设置选中状态
     *
     * @param status
     */
    public void setSelectedStatus(SelectedStatus status) {
        for (CleanAppItemInfo itemInfo : items) {
            itemInfo.setSelectedStatus(status);
        }
    }

    /**
     * These cached totals are a snapshot taken at initSize time, while getAllSize sums the items
     * live, so the two can differ if items are added later. Example: ease items of 10 and 30 and a
     * cautious item of 5 give easeAllSize 40 and cautiousAllSize 5.
     */
    private void initAllSize() {
        long easeSize = 0l;
        long cautiousSize = 0l;
        for (CleanAppItemInfo item : items
                ) {
            if (item.isEase()) {
                easeSize += item.getAllSize();
            } else {
                cautiousSize += item.getAllSize();
            }
        }
        easeAllSize = easeSize;
        cautiousAllSize = cautiousSize;

    }

    public String getPkgName() {
        return pkgName;
    }

    /* ------------------------------------------------------------------
     *  以下是get,set
     * */
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isStopProgress() {
        return stopProgress;
    }

    public void setStopProgress(boolean stopProgress) {
        this.stopProgress = stopProgress;
    }

    public long getEaseAllSize() {
        if (!loaded) {
            return 0l;
        }

        return easeAllSize != -1 ? easeAllSize : 0l;
    }

    public long getCautiousAllSize() {
        if (!loaded) {
            return 0l;
        }
        return cautiousAllSize != -1 ? cautiousAllSize : 0l;
    }

    public long getEaseSelectedSize() {
        if (!loaded) {
            return 0l;
        }
        long size = 0l;
        for (CleanAppItemInfo item : items
                ) {
            if (item != null && item.isEase()) {
                size += item.getSelectedSize();
            }
        }
        return size;
    }

    /**
     * Compares totals, not statuses: while not loaded both sides are 0, so this reports true. With
     * an ease total of 40 and 25 selected it reports false.
     */
    public boolean isEaseAllSelected() {
        return getEaseAllSize() == getEaseSelectedSize();
    }

    /**
     * Only ease items change; each one's selected size becomes its full size or 0 through
     * CleanBaseInfo.setAllSelected.
     */
    public void setEaseAllSelected(boolean allSelected) {
        for (CleanAppItemInfo item : items
                ) {
            if (item.isEase()) {
                item.setAllSelected(allSelected);
            }
        }
    }

    public void setCautiousAllSelected(boolean allSelected) {
        for (CleanAppItemInfo item : items
                ) {
            if (item != null && !item.isEase()) {
                item.setAllSelected(allSelected);
            }
        }
    }

    /**
     * Each item's getSelectedSize answers from its status: its full size when SELECTED_ALL, 0 when
     * SELECTED_NULL, otherwise its stored partial size.
     */
    public long getSelectedSize() {
        if (!loaded) {
            return 0l;
        }
        long size = 0l;
        for (CleanAppItemInfo item : items
                ) {
            if (item != null) {
                size += item.getSelectedSize();
            }

        }
        return size;
    }
    public long getAllSize() {
        if (!loaded) {
            return 0l;
        }
        long size = 0l;
        for (CleanAppItemInfo item : items
                ) {
            if (item != null) {
                size += item.getAllSize();
            }

        }
        return size;
    }

    public long getCautiousSelectedSize() {
        if (!loaded) {
            return 0l;
        }
        long size = 0l;
        for (CleanAppItemInfo item : items
                ) {
            if (item != null && !item.isEase()) {
                size += item.getSelectedSize();
            }

        }
        return size != -1 ? size : 0l;
    }

    public boolean isCautiousAllSelected() {
        return getCautiousAllSize() == getCautiousSelectedSize();
    }

    public void setAllSelected(boolean allSelected) {
        for (CleanAppItemInfo item : items
                ) {
            item.setAllSelected(allSelected);
        }
    }

    public boolean isAllSelected() {
        return getAllSize() == getSelectedSize();
    }

    public int getChildSize() {
        return childSize;
    }

    public void setChildSize(int childSize) {
        this.childSize = childSize;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * A memory group reads only the SELECTED_ALL status, so partly selected memory items are
     * neither killed nor counted. The returned size is the sum of the recorded directory sizes,
     * not a measured amount. Other groups return the sum of what each item's oneKeyClean reports.
     */
    public long oneKeyClean(Context context){
        if("memory".equals(tag)){
            long memorySize = 0;
            for (CleanAppItemInfo item : getItems()
                 ) {
                if(item.getSelectedStatus() == SelectedStatus.SELECTED_ALL){
                    // Uses the context stored at construction, not the context argument. Each
                    // directory's process tag is passed as the package name to
                    // killBackgroundProcesses.
                    ActivityManager am = (ActivityManager) this.mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    for (DirectoryInfo cleanDir : item.getDirs()
                         ) {
                        String pkgName = cleanDir.getProcessTag();
                        memorySize += cleanDir.getAllSize();
                        am.killBackgroundProcesses(pkgName);
                        System.out.println("杀死进程：" + pkgName);
                    }
                }
            }
            return memorySize;
        }else{
            long cleanSize = 0l;
            for (CleanAppItemInfo item : items
            ) {
                cleanSize += item.oneKeyClean(context);
            }
            return cleanSize;
        }
    }


    @Override
    public String toString() {
        return "CleanAppInfo{" +
                "appName='" + appName + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", icon=" + icon +
                ", tag='" + tag + '\'' +
                ", loaded=" + loaded +
                ", items=" + items +
                ", childSize=" + childSize +
                ", easeAllSize=" + easeAllSize +
                ", cautiousAllSize=" + cautiousAllSize +
                '}';
    }
}
