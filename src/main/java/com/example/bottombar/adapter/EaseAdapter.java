/*
 * List adapter for the files held by a package's ease items, with a checkbox for each file and
 * running totals of all and selected bytes. The constructor gets the package's CleanAppInfo from
 * the scanner. It flattens the children of every directory of each item whose isEase() is true
 * into mDatas, and sums those directories' all and selected sizes. A row click flips the file's
 * selection, adjusts selectedSize and sends what 1 to the owning handler so it can read
 * getSelectedSize again. selectAll sets every file and the total in one step.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bottombar.R;
import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.domain.FileInfo;
import com.example.bottombar.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseAdapter extends BaseAdapter {
    private Context mContext;
    private List<FileInfo> mDatas;
    private Handler pHandler;
    private long selectedSize;
    private long allSize;
    private String pkg;
    private CleanAppInfo appInfo;
    public EaseAdapter(Context context, String pkg, Handler handler) {
        mContext = context;
        pHandler = handler;
        mDatas = new ArrayList<>();
        this.pkg = pkg;
        appInfo = LocalDataCenter.getInstance().getFileScanUtils().getCleanAppInfo(mContext, this.pkg);
        System.out.println("this.pkg==========" + this.pkg + "-======================>" + appInfo);
        for(CleanAppItemInfo itemInfo : appInfo.getItems()){
            if (itemInfo.isEase()) {
                for (DirectoryInfo dirInfo : itemInfo.getDirs()) {
                    mDatas.addAll(dirInfo.getChilds());
                    // The totals come from the directory sums, not from the files, so they can
                    // differ from a recount of the files.
                    allSize = allSize + dirInfo.getAllSize();
                    selectedSize = selectedSize + dirInfo.getSelectedSize();
                }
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.voide_select_item, null, false);
        }
        // A new holder is built on every call, and the views are looked up again even for a
        // recycled row.
        ViewHodler viewHodler = new ViewHodler();
        viewHodler.icon = (ImageView) convertView.findViewById(R.id.video_img);
        viewHodler.fileName = (TextView) convertView.findViewById(R.id.file_name);
        viewHodler.fileSize = (TextView) convertView.findViewById(R.id.file_size);
        viewHodler.checkBox = (CheckBox) convertView.findViewById(R.id.file_select_checkBox);

        viewHodler.fileName.setText(mDatas.get(position).getFile().getName());
        // The shown size is the file's current length on disk, as FileInfo.getSize() gives. The
        // totals start from the directory sums of the scan, so they can differ if the file changed.
        viewHodler.fileSize.setText(StringUtils.getSizeText(mContext, mDatas.get(position).getFile().length()));
        viewHodler.checkBox.setChecked(mDatas.get(position).isSelected());
        // The listener is replaced on each bind and captures this call's position and holder.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is read from the checkbox and then written to both model and
                // checkbox, keeping the two equal.
                boolean isChecked = !viewHodler.checkBox.isChecked();

                mDatas.get(position).setSelected(isChecked);
                viewHodler.checkBox.setChecked(isChecked);

                if (isChecked) {
                    selectedSize = selectedSize + mDatas.get(position).getSize();
                } else {
                    selectedSize = selectedSize - mDatas.get(position).getSize();
                }
                // recount when the running total drifts out of range
                if (selectedSize > allSize || selectedSize < 0) {
                    // Example: allSize 100, selectedSize 90, then unchecking a file whose size is
                    // now 120 gives -30, so the selected files are summed again instead.
                    selectedSize = resetSelectedSize();
                }
                // What 1 tells the owner that the selected size has changed.
                pHandler.sendEmptyMessage(1);
            }
        });

        return convertView;
    }

    /**
     * Uses each selected file's getSize, so the sum need not match allSize, which comes from the
     * directory sums.
     */
    public long resetSelectedSize() {
        long size = 0l;
        for (FileInfo fileInfo : mDatas) {
            if (fileInfo.isSelected()) {
                size = size + fileInfo.getSize();
            }
        }
        return size;
    }

    class ViewHodler {
        public ImageView icon;
        public TextView fileName;
        public TextView fileSize;
        public CheckBox checkBox;
    }

    public long selectAll(boolean isSelected) {
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).setSelected(isSelected);
        }

        // Redraws the rows so each checkbox shows the new state.
        notifyDataSetChanged();
        if (isSelected) {
            // Set from allSize without a recount; this matches the constructor's directory sums.
            selectedSize = allSize;
        } else {
            selectedSize = 0l;
        }
        return selectedSize;
    }

    public long getAllSize() {
        return allSize;
    }

    public long getSelectedSize() {
        return selectedSize;
    }

}
