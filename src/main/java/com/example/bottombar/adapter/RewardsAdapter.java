/*
 * Shows reward pictures from a list of drawable resource IDs loaded with Glide, inflating a new
 * row each time. Only the first two rows react to taps, and both open ShareMenuActivity.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.bottombar.R;
import com.example.bottombar.activity.ShareMenuActivity;

import java.util.List;

public class RewardsAdapter extends BaseAdapter {

    Context mContext;

    /**
     * Drawable resource IDs, one per row.
     */
    List<Integer> mDatas;

    public RewardsAdapter(Context context, List<Integer> list) {
        mContext = context;
        mDatas = list;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the resource ID.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View newView = LayoutInflater.from(mContext).inflate(R.layout.rewards_item, viewGroup, false);
        ImageView img = newView.findViewById(R.id.rewards_img);
        Glide.with(mContext).asDrawable().load(mDatas.get(i)).placeholder(R.drawable.default_image).dontAnimate().into(img);
        // Rows 0 and 1 get the share action; the rest get no listener, and since each row is
        // freshly inflated none carries over an old one.
        if (i == 0 || i == 1) {
            newView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShareMenuActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
        return newView;
    }

}
