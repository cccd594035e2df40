/*
 * Shows the scan holder's systemCache items as checkable rows with the owning app's icon, app name
 * and the item's full size.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.os.Handler;

import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.utils.StringUtils;

public class OtherCacheAdapter extends OtherBaseAdapter{
	public OtherCacheAdapter(Context mContext,Handler handler) {
		super(mContext,handler);
		// Takes the holder's list object itself, so selection changes made here are seen by
		// anything else holding that list.
		mDatas = LocalDataCenter.getInstance().getFileScanUtils().getOtherCleanHolder().systemCache;
	}

	@Override
	public void setupViewHolder(ViewHodler hodler, int i) {
		hodler.icon.setImageDrawable(mDatas.get(i).getAppInfo().getIcon());
		hodler.fileName.setText(mDatas.get(i).getAppInfo().getAppName());
		hodler.fileSize.setText(StringUtils.getSizeText(mContext, mDatas.get(i).getAllSize()));

	}
}
