/*
 * List adapter that shows orders held as fastjson JSONObject rows: order number, status text, the
 * first item's picture and name, the item count and the actual price. getView inflates a new row
 * each time and fills it from the order's keys and its goodsList array, loading the picture with
 * xUtils. An order whose orderStatus is 301 gets a confirm button that sends the order id through
 * RequestController. On success the order is removed from the list, the list is refreshed through
 * the handler and what 3 is sent to it. The list passed in is held by reference, so removals also
 * show in the caller's list.
 */
package com.example.bottombar.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bottombar.R;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class OrderListAdapter extends BaseAdapter {
    List<JSONObject> mDatas;
    private LayoutInflater mInflater;
    Context mContext;
    Handler mHandler;

    public OrderListAdapter(Context context ,Handler handler,List<JSONObject> list){
        this.mContext=context;
        this.mHandler = handler;
        mInflater = LayoutInflater.from(context);
        mDatas = list;
    }
    public int getCount() {
        System.out.println("getCount================"+mDatas.size());
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row on every call means a confirm button made visible for a 301 order can never
        // carry over to another row.
        convertView = mInflater.inflate(R.layout.order_info, parent,
                false);
        ViewHolder holder = new ViewHolder();
        System.out.println("order:" + mDatas.get(position));

        holder.orderId = (TextView) convertView
                .findViewById(R.id.order_id);
        holder.orderStatus=(TextView)convertView
                .findViewById(R.id.order_status);
        holder.orderPic=(ImageView)convertView.findViewById(R.id.order_pic);
        holder.orderProductName=(TextView)convertView.findViewById(R.id.order_product_name);
        holder.orderProductCount=(TextView)convertView.findViewById(R.id.order_product_count);
        holder.orderPrice=(TextView)convertView.findViewById(R.id.order_price);
        holder.orderId.setText(mDatas.get(position).getString("orderSn"));
        holder.orderStatus.setText(mDatas.get(position).getString("orderStatusText"));
        // Only the first entry supplies the picture and name; the count uses the array size, so
        // three goods show "共3件商品".
        JSONArray goodsList=mDatas.get(position).getJSONArray("goodsList");
        ImageOptions options = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(holder.orderPic,goodsList.getJSONObject(0).getString("picUrl"),options);
        holder.orderProductName.setText(goodsList.getJSONObject(0).getString("goodsName"));
        holder.orderProductCount.setText("共"+goodsList.size()+"件商品");
        // The price is shown as the raw actualPrice string followed by the coin label.
        holder.orderPrice.setText(mDatas.get(position).getString("actualPrice")+ "清理币");
        System.out.println("index===["+mDatas.size()+"]==>"+position);
        // Only status 301 shows the button; other rows keep the layout's default for it.
        if (mDatas.get(position).getInteger("orderStatus")==301){
            holder.confirmButton=(Button)convertView.findViewById(R.id.confirm_order);
            holder.confirmButton.setVisibility(View.VISIBLE);
            // The row keeps its order, not its position: the list may shift before a tap or an
            // answer comes (another confirm, or a reload).
            final JSONObject order = mDatas.get(position);
            holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("确认收货订单:"+order);
                // The id is read when the button is tapped, from the order captured for this row.
                int id = order.getInteger("id");
                    RequestController.getOrderRequestController().confirmOrder(mHandler, mContext, id, new RequestCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            System.out.println("订单确认成功");
                            // remove(Object) takes out the first entry equal to this order,
                            // wherever the list has moved it.
                            mDatas.remove(order);
                            // A zero delay still runs notifyDataSetChanged on the handler's
                            // thread, whichever thread onSuccess runs on.
                            mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();//会自动运行  getView  方法
                                    }
                                }, 0);
                            // What 3 tells the owner that an order was confirmed.
                            mHandler.sendEmptyMessage(3);
                        }

                        @Override
                        public void networkUnavailable() {
                        }

                        @Override
                        public void onError(String message) {
                        }
                    });
                }
            });
        }
        return convertView;
    }
    private class ViewHolder {
        TextView orderId;
        TextView orderStatus;
        ImageView orderPic;
        TextView orderProductName;
        TextView orderProductCount;
        TextView orderPrice;
        Button confirmButton;

    }
}
