/*
 * Lists exchange records for one product from a fastjson array: each row shows the user's avatar
 * through GlideApp, the username with its middle hidden, the date part of addTime and the product
 * name given at construction. Rows are reused through a holder kept in the view's tag.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.request.RequestOptions;
import com.example.bottombar.R;
import com.example.bottombar.glide.GlideApp;

public class ProductRecordAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Each element must be a JSON object with avatar, username and addTime keys.
     */
    JSONArray mDatas;

    private String productName;

    public ProductRecordAdapter(Context context, String productName, JSONArray list) {
        mContext = context;
        this.productName = productName;
        mInflater = LayoutInflater.from(context);
        mDatas = list;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row gets its holder in the tag; a reused row reads it back, so the lookups happen
        // once per inflated row.
        if (view == null) {
            view = mInflater.inflate(R.layout.product_record_item, viewGroup, false);
            viewHolder = new ViewHolder();
            view.setTag(viewHolder);
            viewHolder.userImg = view.findViewById(R.id.user_img);
            viewHolder.username = view.findViewById(R.id.user_name);
            viewHolder.time = view.findViewById(R.id.exchange_time);
            viewHolder.product_ex_name = view.findViewById(R.id.product_ex_name);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The default image shows while the avatar loads.
        GlideApp.with(mContext).load(mDatas.getJSONObject(position).getString("avatar")).apply(new RequestOptions().placeholder(R.drawable.default_image)).into(viewHolder.userImg);
        viewHolder.username.setText(processUserName(mDatas.getJSONObject(position).getString("username")));
        // Keeps the text before the first space, so "day time" shows as "day"; with no space the
        // whole value is shown.
        viewHolder.time.setText(mDatas.getJSONObject(position).getString("addTime").split(" ")[0]);
        viewHolder.product_ex_name.setText(productName);
        System.out.println(mDatas.get(position));
        return view;
    }

    /**
     * Keeps the first and last characters and stars the rest, so "alice" gives "a***e"; names of
     * one or two characters come back unchanged and an empty name stays empty.
     */
    private String processUserName(String username) {
        String processedName = "";
        for (int i = 0; i < username.length(); i++) {
            if (i == 0 || i == (username.length() - 1)) {
                processedName = processedName+username.charAt(i);
            } else {
                processedName = processedName+"*";
            }
        }
        return processedName;
    }

    private class ViewHolder {
        ImageView userImg;
        TextView username;
        TextView time;
        TextView product_ex_name;
    }
}
