/*
 * Shows the user's orders on three ViewPager pages: not delivered, not received and all. initView
 * builds the pages and the tab highlighting and opens the page named by the "index" extra.
 * initHandler creates the Handler. initData fetches the list, sorts the orders by orderStatus into
 * three lists and sends HANDLER_UPDATE_ORDER, whose handling binds fresh OrderListAdapters to the
 * three ListViews. The adapters receive the same handler, and a HANDLER_CONFIRM_ORDER message sent
 * to it reloads everything through initData.
 */
package com.example.bottombar.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bottombar.R;
import com.example.bottombar.adapter.MyPagerAdapter;
import com.example.bottombar.adapter.OrderListAdapter;
import com.example.bottombar.utils.StatusBarUtil;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends AppCompatActivity {

    Context mContext;
    /**
     * The ListViews of pages 1, 0 and 2 respectively, each taken from its own inflated page.
     */
    ListView orderListAll,orderListUnDelive,orderListUnReceive;
    Handler handler;
    /**
     * Filled by initData and handed to the adapters; ordersAll holds every returned order, the
     * other two only orders with status 201 and 301 respectively.
     */
    List<JSONObject> ordersAll = new ArrayList<>();
    List<JSONObject> ordersUnDeliver = new ArrayList<>();
    List<JSONObject> ordersUnReceive = new ArrayList<>();
    /**
     * Message codes for handler: 2 binds the three lists to new adapters, 3 reloads from the
     * server. HANDLER_CONFIRM_ORDER is public, so code outside this class can send it.
     */
    private final int HANDLER_UPDATE_ORDER = 2;
    public static final int HANDLER_CONFIRM_ORDER = 3;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.order_activity);
        StatusBarUtil.setRootViewFitsSystemWindows(this,false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        // The "index" extra picks the first page, 0 if absent: 0 not delivered, 1 not received, 2
        // all.
        initView(getIntent().getIntExtra("index",0));
        // Must come before initData, which hands handler to the request and sends
        // HANDLER_UPDATE_ORDER to it when the list arrives.
        initHandler();
        initData();
    }

    private void initView(int index){
        ImageView orderBackBtn = (ImageView) findViewById(R.id.order_back_btn);
        orderBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ViewPager viewPager = (ViewPager)findViewById(R.id.order_info_viewpage);
        final TextView unDeliverBtn = (TextView)findViewById(R.id.order_un_deliver);
        final TextView unReceiveBtn = (TextView) findViewById(R.id.order_un_receive);
        final TextView allBtn = (TextView)findViewById(R.id.order_all);

        unDeliverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page numbers in these listeners follow the order of pageViews: 0 not delivered,
                // 1 not received, 2 all.
                viewPager.setCurrentItem(0);

            }
        });
        unReceiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

        //view分页设置
        LayoutInflater mInflater = getLayoutInflater();
        // Each page inflates its own copy of order_list, so the three pages hold separate
        // ListViews with the same id, each found through its own page view.
        View orderUnDeliveryView = mInflater.inflate(R.layout.order_list,null,false);
        View orderUnReceiveView = mInflater.inflate(R.layout.order_list,null,false);
        View orderAllView = mInflater.inflate(R.layout.order_list,null,false);
        orderListUnDelive = (ListView)orderUnDeliveryView.findViewById(R.id.order_list);
        orderListUnReceive = (ListView)orderUnReceiveView.findViewById(R.id.order_list);
        orderListAll = (ListView)orderAllView.findViewById(R.id.order_list);


        // The order of these adds fixes the page positions used by the tabs, the switch in
        // onPageSelected and the index extra.
        ArrayList<View> pageViews = new ArrayList<>();
        pageViews.add(orderUnDeliveryView);
        pageViews.add(orderUnReceiveView);
        pageViews.add(orderAllView);
        final TextView orderUnDeliverTV = (TextView)findViewById(R.id.order_un_deliver);
        final TextView orderUnReceiveTV = (TextView) findViewById(R.id.order_un_receive);
        final TextView orderAllTV = (TextView)findViewById(R.id.order_all);
        final View orderUnDeliverTVBg = findViewById(R.id.bg_line_un_deliver);
        final View orderUnReceiveTVBg = findViewById(R.id.bg_line_un_receive);
        final View orderAllTVBg = findViewById(R.id.bg_line_all);


        //viewpage适配器
        MyPagerAdapter mHorizontalPagerAdapter = new MyPagerAdapter(pageViews);

        viewPager.setAdapter(mHorizontalPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The selected tab gets #f3ad3e text and underline; the other two get #666666 text
                // and a transparent underline.
                switch (position){
                    case 0:
                        orderUnDeliverTV.setTextColor(Color.parseColor("#f3ad3e"));
                        orderUnDeliverTVBg.setBackgroundColor(Color.parseColor("#f3ad3e"));

                        orderUnReceiveTV.setTextColor(Color.parseColor("#666666"));
                        orderUnReceiveTVBg.setBackgroundColor(Color.TRANSPARENT);
                        orderAllTV.setTextColor(Color.parseColor("#666666"));
                        orderAllTVBg.setBackgroundColor(Color.TRANSPARENT);

                        break;
                    case 1:
                        orderUnReceiveTV.setTextColor(Color.parseColor("#f3ad3e"));
                        orderUnReceiveTVBg.setBackgroundColor(Color.parseColor("#f3ad3e"));

                        orderUnDeliverTV.setTextColor(Color.parseColor("#666666"));
                        orderUnDeliverTVBg.setBackgroundColor(Color.TRANSPARENT);
                        orderAllTV.setTextColor(Color.parseColor("#666666"));
                        orderAllTVBg.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    case 2:
                        orderAllTV.setTextColor(Color.parseColor("#f3ad3e"));
                        orderAllTVBg.setBackgroundColor(Color.parseColor("#f3ad3e"));

                        orderUnDeliverTV.setTextColor(Color.parseColor("#666666"));
                        orderUnDeliverTVBg.setBackgroundColor(Color.TRANSPARENT);
                        orderUnReceiveTV.setTextColor(Color.parseColor("#666666"));
                        orderUnReceiveTVBg.setBackgroundColor(Color.TRANSPARENT);
                        break;
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selects the start page only after the adapter is set, because the index refers to that
        // adapter's three pages.
        viewPager.setCurrentItem(index);


    }

    private void initHandler(){
        // Created on the main thread in onCreate, so messages sent from the request callback are
        // handled there, where the ListViews may be changed.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case HANDLER_UPDATE_ORDER:
                        // New adapters are built on every update instead of refreshing the old
                        // ones; each receives handler as well as its list.
                        OrderListAdapter unDeliverAdapter = new OrderListAdapter(mContext,handler,ordersUnDeliver);
                        OrderListAdapter unReceiveAdapter = new OrderListAdapter(mContext,handler,ordersUnReceive);
                        OrderListAdapter allAdapter = new OrderListAdapter(mContext,handler,ordersAll);
                        orderListUnDelive.setAdapter(unDeliverAdapter);
                        orderListUnReceive .setAdapter(unReceiveAdapter);
                        orderListAll .setAdapter(allAdapter);
                        break;
                    // Reloads the whole list; initData clears and refills the three lists before
                    // the next HANDLER_UPDATE_ORDER.
                    case HANDLER_CONFIRM_ORDER:
                        initData();
                        break;
                }
            }
        };
    }

    public void initData(){
        // The response is cast to a JSONObject whose "data" field holds the array of orders.
        RequestController.getOrderRequestController().orderList(handler, mContext, new RequestCallback() {
            @Override
            public void onSuccess(Object jsonObject) {
                System.out.println("获取订单信息成功!" + jsonObject);
                JSONObject orderList = (JSONObject)jsonObject;
                JSONArray orderArray = orderList.getJSONArray("data");
                System.out.println("订单数量:" + orderArray.size());
                //重新加载时清空旧数据,避免订单重复
                ordersUnDeliver.clear();
                ordersUnReceive.clear();
                ordersAll.clear();
                // For example, statuses 201, 301 and 401 give one order not delivered, one not
                // received and three in ordersAll; any status other than 201 or 301 appears only
                // on the all page.
                for(int i=0;i<orderArray.size();i++){
                    JSONObject order = orderArray.getJSONObject(i);
                    int status = order.getInteger("orderStatus");
                    if(status == 201){
                        ordersUnDeliver.add(order);
                    }else if(status == 301){
                        ordersUnReceive.add(order);
                    }
                    ordersAll.add(order);
                }
                // The callback only fills the lists; binding to the ListViews happens in
                // handleMessage on the handler's thread.
                handler.sendEmptyMessage(HANDLER_UPDATE_ORDER);
            }

            @Override
            public void networkUnavailable() {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

}
