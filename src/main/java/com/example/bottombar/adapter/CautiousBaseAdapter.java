/*
 * Base adapter for the cautious-clean file list. The constructor flattens every FileInfo from
 * every directory of the given CleanAppItemInfo items into one list and sums the items' total
 * size. getView is left to subclasses; initItemChecked and setItemOnClick bind a row's checkbox.
 * Each toggle or selectAll clears the cached selected size, which getSelectedSize recomputes from
 * the items on its next call, and a toggle also posts message 1 to the parent handler.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.example.bottombar.domain.FileInfo;
import com.example.bottombar.domain.SelectedStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 谨慎模块
 */
abstract public class CautiousBaseAdapter extends BaseAdapter {

    List<FileInfo> mDatas;
    Context mContext;
    private List<CleanAppItemInfo> itemInfos;
    private Handler pHandler;
    /**
     * Fixed at construction; selectAll(true) returns it as the selected size.
     */
    private long allSize = 0;
    /**
     * -1 marks the cache as stale; any other value is the last computed sum.
     */
    private long selectedSize = -1;

    public long getAllSize() {
        return allSize;
    }

    public long getSelectedSize() {
        // Recomputes lazily by summing each item's getSelectedSize, so repeated calls between
        // changes reuse the cached sum.
        if (selectedSize == -1) {
            selectedSize = 0;
            for (CleanAppItemInfo info : itemInfos) {
                selectedSize += info.getSelectedSize();
            }
        }
        return selectedSize;
    }

    public void resetSelectedSize() {
        selectedSize = -1;
    }

    public CautiousBaseAdapter(Context context, List<CleanAppItemInfo> itemInfos, Handler pHandler) {
        mContext = context;
        this.pHandler = pHandler;
        this.itemInfos = itemInfos;
        mDatas = new ArrayList<FileInfo>();
        for (CleanAppItemInfo info : this.itemInfos) {
            allSize += info.getAllSize();
            for (DirectoryInfo dirInfo : info.getDirs()) {
                mDatas.addAll(dirInfo.getChilds());
            }
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sets every file's flag and returns allSize when selecting or 0 when clearing, without
     * recomputing from the items.
     */
    public long selectAll(boolean isSelect) {
        long size = 0;
        for (FileInfo item : mDatas) {
            item.setSelected(isSelect);
        }
        resetSelectedSize();
        notifyDataSetChanged();
        if (isSelect) {
            size = allSize;
        } else {
            size = 0;
        }
        return size;
    }

    public void initItemChecked(CheckBox checkBox, int position) {
        CleanAppItemInfo itemInfo = mDatas.get(position).getDirInfo().getItemInfo();
        // The owning item's overall status decides first; only a partly selected item falls back
        // to this file's own flag.
        if (itemInfo.getSelectedStatus() == SelectedStatus.SELECTED_ALL) {
            checkBox.setChecked(true);
        } else if (itemInfo.getSelectedStatus() == SelectedStatus.SELECTED_NULL) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(mDatas.get(position).isSelected());
        }

    }

    public void setItemOnClick(View view, final int position, final CheckBox checkBox) {
        checkBox.setClickable(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is taken from the checkbox rather than the file, and the checkbox
                // is updated directly without notifyDataSetChanged.
                boolean isSelected = !(checkBox.isChecked());
                mDatas.get(position).setSelected(isSelected);
                checkBox.setChecked(isSelected);
                resetSelectedSize();
                pHandler.sendEmptyMessage(1);

            }
        });

    }

}
