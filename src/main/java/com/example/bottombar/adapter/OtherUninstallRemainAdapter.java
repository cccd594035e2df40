/*
 * Shows the scan holder's uninstallRemain items as checkable rows labelled by package name with
 * their full size; no icon is set here.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.os.Handler;

import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.utils.StringUtils;

public class OtherUninstallRemainAdapter extends OtherBaseAdapter{

	public OtherUninstallRemainAdapter(Context mContext, Handler handler) {
		super(mContext, handler);
		// The same list object the holder keeps, not a copy.
		mDatas = LocalDataCenter.getInstance().getFileScanUtils().getOtherCleanHolder().uninstallRemain;
	}
	@Override
	public void setupViewHolder(ViewHodler hodler, int i) {
		hodler.fileName.setText(mDatas.get(i).getAppInfo().getPkgName());
		hodler.fileSize.setText(StringUtils.getSizeText(mContext, mDatas.get(i).getAllSize()));

	}

}
