/*
 * Fills a product grid from a list of JSON objects, showing each product's name, picture, number
 * already exchanged, stock status and price in coins. The exchanged count and the stock are looked
 * up by product id in the first element of records and of stocks, each a JSON object whose keys
 * are id strings. Every cell is inflated fresh, and pictures are loaded with xUtils as 150dp
 * center-cropped squares.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bottombar.R;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ProudctAdapter extends BaseAdapter {

    private Context mContext;

    private List<JSONObject> mDatas;
    /**
     * Only element 0 is read: an object keyed by product id whose values hold "total"; stocks
     * likewise hold "stock". Both lists need at least one element.
     */
    private List<JSONObject> records;
    private List<JSONObject> stocks;

    public ProudctAdapter(Context context, List<JSONObject> list, List<JSONObject> records, List<JSONObject> stocks) {
        mDatas = list;
        this.records = records;
        this.stocks = stocks;
        mContext = context;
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

    class ViewHolder {
        TextView name;
        TextView productStatus;
        TextView priceB;
        TextView priceDefulat;
        ImageView imageView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The convert view is ignored, so each call builds and binds a new cell.
        view = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, viewGroup, false);
        ViewHolder holder = new ViewHolder();
        view.setTag(holder);

        holder.productStatus = (TextView) view.findViewById(R.id.product_status);
        holder.name = (TextView) view.findViewById(R.id.text);
        holder.imageView = (ImageView) view.findViewById(R.id.product_img);
        holder.priceDefulat = (TextView) view.findViewById(R.id.price_defulat);
        holder.priceB = (TextView) view.findViewById(R.id.price_B);

        JSONObject item = mDatas.get(i);
        System.out.println("getView:[" + i + "]" + item);

        holder.name.setText(item.getString("name"));
        String picUrl = item.getString("picUrl");
        // A missing picture and the text "null" both fall back to a relative default path, which
        // then goes through the relative-path branch below.
        if (picUrl == null || picUrl.equals("null")) {
            picUrl = "images/defaultImage.jpg";
        }

        // 150dp square with center crop; the default drawable shows both while loading and on
        // failure.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(150), DensityUtil.dip2px(150))//图片缩放大小
                .setCrop(true)//是否裁剪
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//ImageView的ScaleType属性
                .setLoadingDrawableId(R.drawable.default_image)
                .setFailureDrawableId(R.drawable.default_image).build();
        // Absolute http and https URLs are used as they are. Relative paths get the shop host in
        // front, with a slash added only when the path lacks one, so "a.jpg" and "/a.jpg" give the
        // same URL.
        if (picUrl.startsWith("http://") || picUrl.startsWith("https://")) {
            x.image().bind(holder.imageView, picUrl, imageOptions);
        } else {
            if (picUrl.startsWith("/")) {
                x.image().bind(holder.imageView, "http://www.shop.example:8080" + picUrl, imageOptions);
            } else {
                x.image().bind(holder.imageView, "http://www.shop.example:8080/" + picUrl, imageOptions);
            }
        }

        // A missing id becomes the key "null", which then matches no record or stock.
        String productId = mDatas.get(i).getInteger("id") + "";
        int exchange_num=0;
        // A product with no record shows 0 exchanged.
        if(records.get(0).containsKey(productId)){
            exchange_num = records.get(0).getJSONObject(productId).getInteger("total");
        }
        holder.priceDefulat.setText("已兑换" + exchange_num + "件");
        long stock=0;
        // With no stock entry the stock stays 0, giving the restock text.
        if(stocks.get(0).containsKey(productId)){
            stock = stocks.get(0).getJSONObject(productId).getInteger("stock");
        }
        // For example, stock 3 shows "免费兑换(剩余3件)" and leaves the label enabled; 0 or less shows
        // "等待补货" and disables it.
        if (stock > 0) {
            holder.productStatus.setText("免费兑换(剩余" + stock + "件)");
            holder.productStatus.setEnabled(true);
        } else {
            holder.productStatus.setText("等待补货");
            holder.productStatus.setEnabled(false);
        }
        // A missing retailPrice would print as "null" before the unit.
        holder.priceB.setText(item.getInteger("retailPrice") + "清理币");
        return view;
    }
}
