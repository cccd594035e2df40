/*
 * Adapts a list of address JSON objects to list rows built from the address_list layout. Each row
 * shows the first character of the name as a badge, followed by the name, mobile number and
 * detailed address, read from the name, mobile and detailedAddress keys.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bottombar.R;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in, so changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    List<JSONObject> mDatas;
    private LayoutInflater mInflater;

    public AddressListAdapter(Context context, List<JSONObject> datas) {

        mInflater = LayoutInflater.from(context);

        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View child = null;
        // A fresh row is inflated on every call instead of reusing convertView, so the holder
        // below is used only within this call.
        convertView = child = mInflater.inflate(R.layout.address_list,
                parent, false);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tx_title = (TextView) child.findViewById(R.id.address_title);
        viewHolder.tx_name = (TextView) child.findViewById(R.id.address_username);
        viewHolder.tx_photn_num = (TextView) child.findViewById(R.id.address_photn_num);
        viewHolder.tx_address = (TextView) child.findViewById(R.id.address_info);

        // The badge is the name's first character, e.g. a name starting with W shows W.
        viewHolder.tx_title.setText("" + mDatas.get(position).getString("name").charAt(0));
        viewHolder.tx_name.setText((mDatas.get(position).getString("name")));
        viewHolder.tx_photn_num.setText((mDatas.get(position).getString("mobile")));
        viewHolder.tx_address.setText((mDatas.get(position).getString("detailedAddress")));

        return child;
    }

    private class ViewHolder {
        TextView tx_name;
        TextView tx_photn_num;
        TextView tx_address;
        TextView tx_title;
    }

}
