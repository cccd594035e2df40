/*
 * Shows product detail images from a list of URL strings, each stretched to the screen width with
 * its height kept in proportion. getView inflates a fresh row every time, asks Glide for the
 * full-size drawable, then sizes the ImageView from that drawable's dimensions and loads it again
 * into the view at the computed size.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.example.bottombar.R;

import java.util.List;

public class ProductDetailImgAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Image URLs, one per row; the count is printed once at construction.
     */
    List<String> mDatas;

    public ProductDetailImgAdapter(Context context, List<String> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = list;
        System.out.println("===========图片数量:"+mDatas.size());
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The convert view is ignored, so each holder and its callback belong to this one row
        // only.
        View newView = mInflater.inflate(R.layout.product_detail_item, viewGroup,false);
        ViewHolder viewHolder = new ViewHolder();
        //通过setTag将viewHolder绑定到newView
        newView.setTag(viewHolder);
        viewHolder.img = newView.findViewById(R.id.product_detail_item_img);
        // SIZE_ORIGINAL makes Glide deliver the image at its own size, so the intrinsic width and
        // height used below give its true aspect ratio.
        Glide.with(mContext).asDrawable().load(mDatas.get(i)).placeholder(R.drawable.default_image).dontAnimate().into(new SimpleTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // FIT_XY lets the image fill the exact box computed below without cropping or
                // letterboxing.
                if (viewHolder.img.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    //设置其拉伸方式
                    viewHolder.img.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ViewGroup.LayoutParams params = viewHolder.img.getLayoutParams();
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth() - viewHolder.img.getPaddingLeft() - viewHolder.img.getPaddingRight();//屏幕宽度减去图片左右内边距
                // Example: display width 1080 with no padding and a 540 by 800 image gives scale
                // 2.0 and height 1600.
                float scale = (float) width / (float) resource.getIntrinsicWidth();//拉伸比例
                int height = Math.round(resource.getIntrinsicHeight() * scale);//图片拉伸后的高度
                params.height = height + viewHolder.img.getPaddingTop() + viewHolder.img.getPaddingBottom();//加上图片的上下内边距
                viewHolder.img.setLayoutParams(params);
                // The loaded drawable is loaded again with override(width, height) so it is
                // decoded at the box size, and dontAnimate keeps it from fading over the
                // placeholder.
                Glide.with(mContext).load(resource).placeholder(R.drawable.default_image).dontAnimate().override(width, height).into(viewHolder.img);
            }
        });

        return newView;
    }

    private class ViewHolder {
        ImageView img;
    }
}
