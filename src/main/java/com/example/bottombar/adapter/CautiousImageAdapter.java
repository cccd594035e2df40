/*
 * Binds each entry of the inherited list to a row with a thumbnail and a check box, and reuses
 * rows through a ViewHolder kept in the view's tag. On each bind it starts a Glide load from the
 * entry's file. It then hands the check box and row to the inherited initItemChecked and
 * setItemOnClick, which run on every call because a recycled row may now show a different
 * position.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.example.bottombar.R;
import com.example.bottombar.glide.GlideApp;

import java.util.List;

public class CautiousImageAdapter extends CautiousBaseAdapter{


    public CautiousImageAdapter(Context context, List<CleanAppItemInfo> datas, Handler handler) {
        super(context, datas, handler);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null){
            // With a null parent, the layout attributes on the row's root in XML are not turned
            // into list layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.image_select_item,null,false);
            viewHolder  = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.v_image);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_image);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //Glide start
        RequestOptions options = new RequestOptions().placeholder(R.drawable.default_image);
        // The application context ties the load to the app's lifecycle rather than an activity's.
        // Loading into a recycled ImageView replaces the request it held for its old position.
        GlideApp.with(mContext.getApplicationContext())
                .load(mDatas.get(position).getFile())
                .apply(options)
                .into(viewHolder.image);
        //Glide end
        initItemChecked(viewHolder.checkBox,position);
        setItemOnClick(convertView,position,viewHolder.checkBox);
        return convertView;
    }

    class ViewHolder{
        ImageView image;
        CheckBox checkBox;
    }
}
