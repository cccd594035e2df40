/*
 * Lists the apk files the scanner collected, reusing OtherBaseAdapter's rows. The constructor
 * replaces mDatas with the apkFile list of the scanner's holder. setupViewHolder fills each row
 * with that file's icon, name and total size.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.os.Handler;

import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.utils.StringUtils;

public class OtherApkAdapter extends OtherBaseAdapter {
    public OtherApkAdapter(Context context, Handler handler) {
        super(context, handler);
        // The holder's own list is used, so later changes to it show after a refresh.
        mDatas = LocalDataCenter.getInstance().getFileScanUtils().getOtherCleanHolder().apkFile;
        System.out.println("OtherApkAdapter========="+mDatas.size());
    }

    @Override
    public void setupViewHolder(ViewHodler viewHolder, int position) {
        viewHolder.icon.setImageDrawable(mDatas.get(position).getApkFileIcon());
        viewHolder.fileName.setText(mDatas.get(position).getName());
        viewHolder.fileSize.setText(StringUtils.getSizeText(mContext, mDatas.get(position).getAllSize()));
    }
}
