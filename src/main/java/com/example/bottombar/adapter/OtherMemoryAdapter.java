/*
 * Shows the scan holder's mem items as checkable rows, taking icon and name from the item itself
 * rather than from app info, plus its full size.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.os.Handler;

import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.utils.StringUtils;

public class OtherMemoryAdapter extends OtherBaseAdapter{


	public OtherMemoryAdapter(Context mContext, Handler handler) {
		super(mContext, handler);
		// The same list object the holder keeps, not a copy.
		mDatas = LocalDataCenter.getInstance().getFileScanUtils().getOtherCleanHolder().mem;
	}

	@Override
	public void setupViewHolder(ViewHodler hodler, int i) {
		hodler.icon.setImageDrawable(mDatas.get(i).getApkFileIcon());
		hodler.fileName.setText(mDatas.get(i).getName());
		hodler.fileSize.setText(StringUtils.getSizeText(mContext, mDatas.get(i).getAllSize()));	
	}

}
