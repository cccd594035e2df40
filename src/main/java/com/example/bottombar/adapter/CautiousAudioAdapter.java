package com.example.bottombar.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bottombar.R;
import com.example.bottombar.utils.StringUtils;

import java.util.List;

/**
 * Adapter for audio entries. Each row shows an audio icon, the file name, a formatted size and a
 * selection checkbox.
 */
public class CautiousAudioAdapter extends CautiousBaseAdapter {
    public CautiousAudioAdapter(Context context, List<CleanAppItemInfo> datas, Handler handler) {
        super(context, datas, handler);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // The row layout of the video list is reused; its image shows a fixed icon here instead
        // of a thumbnail.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.voide_select_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.video_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.file_name);
            viewHolder.size = (TextView) convertView.findViewById(R.id.file_size);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.file_select_checkBox);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.icon.setImageResource(R.drawable.default_image);
        viewHolder.name.setText(mDatas.get(position).getFile().getName());
        viewHolder.size.setText(StringUtils.getSizeText(mContext, mDatas.get(position).getSize()));

        // Bound on every call, recycled or not, so the checkbox and click handling always match
        // the current position.
        initItemChecked(viewHolder.checkBox, position);
        setItemOnClick(convertView, position, viewHolder.checkBox);
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView size;
        CheckBox checkBox;
    }
}
