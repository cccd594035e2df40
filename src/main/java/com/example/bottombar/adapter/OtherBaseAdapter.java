/*
 * Backs a checkable list of clean-up items: each subclass fills mDatas from the shared scan holder
 * and fills in the icon, name and size of a row through setupViewHolder. getView reuses or
 * inflates a row, lets the subclass bind it, then mirrors the item's all-selected state into the
 * row's checkbox. Tapping a row flips that item's selection and sends message 1 to the handler so
 * the owner can react. selectAll, getSelectedSize, getAllSize and getSummary all add up over the
 * same list.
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
import com.example.bottombar.domain.SelectedStatus;
import com.example.bottombar.utils.StringUtils;

import java.util.List;

public abstract class OtherBaseAdapter extends BaseAdapter{
	Context mContext;
	/**
	 * Not assigned here; each subclass sets it right after super(), and every method reads it
	 * directly, so it must be non-null before the adapter is used.
	 */
	List<CleanAppItemInfo> mDatas;
	/**
	 * Gets an empty message with what = 1 after each row tap.
	 */
	Handler pHandler;
	public OtherBaseAdapter(Context mContext,Handler handler) {
		super();
		this.mContext = mContext;
		pHandler=handler;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHodler viewHodler;
			// A recycled row already carries its holder in its tag, so the views are looked up
			// only once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.voide_select_item, null, false);
				viewHodler = new ViewHodler();
				viewHodler.icon = (ImageView) convertView.findViewById(R.id.video_img);
				viewHodler.fileName = (TextView) convertView.findViewById(R.id.file_name);
				viewHodler.fileSize = (TextView) convertView.findViewById(R.id.file_size);
				viewHodler.checkBox = (CheckBox) convertView.findViewById(R.id.file_select_checkBox);
				convertView.setTag(viewHodler);
			}else{
				viewHodler = (ViewHodler) convertView.getTag();
			}
			// Runs on every bind, so a reused row's texts and icon are replaced with this
			// position's data before the checkbox is synced.
			setupViewHolder(viewHodler, position);
			
			// The checkbox can't take touches itself, so the row click below is the only way to
			// toggle, and it keeps the item and the checkbox in step.
			viewHodler.checkBox.setClickable(false);
			// Only SELECTED_ALL shows as checked; any other status shows unchecked.
			viewHodler.checkBox.setChecked(mDatas.get(position).getSelectedStatus() == SelectedStatus.SELECTED_ALL ? true : false);
			// A new listener is set on each bind, so the captured position and holder match the
			// row's current item.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean selected=!viewHodler.checkBox.isChecked();
						mDatas.get(position).setAllSelected(selected);
						viewHodler.checkBox.setChecked(selected);
						pHandler.sendEmptyMessage(1);
				}
			});
			return convertView;
		}
		
		public abstract void setupViewHolder(ViewHodler hodler,int i);
		
		
		
		/**
		 * Updates every item, redraws the list and returns the new selected total, which is 0 when
		 * deselecting only if the items report 0 afterwards.
		 */
		public long selectAll(boolean status){
			for (int i = 0; i < mDatas.size(); i++) {
				mDatas.get(i).setAllSelected(status);
			}
			notifyDataSetChanged();
			return getSelectedSize();
		}
		
		public String getSummary(){
			return "确认(选中"+StringUtils.getSizeText(mContext, getSelectedSize())+")";
		}
		
		
		public long getSelectedSize(){
			long size = 0;
			System.out.println("mDatas:"+mDatas);
			for (CleanAppItemInfo appItemInfo : mDatas) {
				System.out.println("appItemInfo:"+appItemInfo);
				size+= appItemInfo.getSelectedSize();
			}
			return size;
		}
		
		
		/**
		 * Sums each item's full size whatever its selection.
		 */
		public long getAllSize(){
			long size = 0;
			for (CleanAppItemInfo appItemInfo : mDatas) {
				size+= appItemInfo.getAllSize();
			}
			return size;
		}
		
		class ViewHodler{
			public ImageView icon;
			public TextView fileName;
			public TextView fileSize;
			public CheckBox checkBox;
		}
}
