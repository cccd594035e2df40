/*
 * Binds each entry of the inherited list to a row with a thumbnail, file name, formatted size and
 * a check box, and reuses rows via a ViewHolder stored as the view's tag. The thumbnail comes from
 * a Glide load of the entry's file, with a placeholder until it arrives. Selection display and
 * click handling are passed to the inherited initItemChecked and setItemOnClick on every bind,
 * since recycled rows change position.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.example.bottombar.R;
import com.example.bottombar.glide.GlideApp;
import com.example.bottombar.utils.StringUtils;

import java.util.List;

public class CautiousVideoAdapter extends CautiousBaseAdapter {
    public CautiousVideoAdapter(Context context, List<CleanAppItemInfo> datas, Handler handler) {
        super(context, datas, handler);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.voide_select_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.video_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.file_name);
            viewHolder.size = (TextView) convertView.findViewById(R.id.file_size);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.file_select_checkBox);

            // The tag lets the else branch recover the holder from a recycled row without
            // repeating the findViewById lookups.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //Glide start
        RequestOptions options = new RequestOptions().placeholder(R.drawable.default_image);
        GlideApp.with(mContext.getApplicationContext())
                .load(mDatas.get(position).getFile())
                .apply(options)
                .into(viewHolder.pic);
        //Glide end

        viewHolder.name.setText(mDatas.get(position).getFile().getName());// TODO: 文件名太长
        // The size string is built by StringUtils.getSizeText from the context and the entry's
        // getSize value.
        viewHolder.size.setText(StringUtils.getSizeText(mContext, mDatas.get(position).getSize()));

        initItemChecked(viewHolder.checkBox, position);
        setItemOnClick(convertView, position, viewHolder.checkBox);
        return convertView;
    }

    class ViewHolder {
        ImageView pic;
        TextView name;
        TextView size;
        CheckBox checkBox;
    }
}
