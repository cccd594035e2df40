/*
 * Lets the user pick a shipping address and place an order for a product passed in through the
 * intent. The address list is fetched again on every resume, so returning from the add-address
 * screen shows new entries. A fetched list is posted to the handler, which rebuilds the adapter
 * and resets the selection. Tapping a row highlights it and enables submit, and submitting sends
 * the order with the chosen address id. A successful order updates the locally stored user info
 * from the response and opens the success screen with the order id.
 */
package com.example.bottombar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bottombar.R;
import com.example.bottombar.adapter.AddressListAdapter;
import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.utils.StatusBarUtil;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddress extends AppCompatActivity {

    private ListView ve_address;
    List<JSONObject> mDatas;
    /**
     * Product and goods ids come from the intent, defaulting to 0, and both are sent with the
     * order.
     */
    private int selectedProductId;
    private int goodsId;
    private double productPrice;
    private ImageView myaddress_back_btn;

    /**
     * Row that is currently highlighted, kept so it can be reset to white on the next tap.
     */
    private View selectedAddressView;
    private TextView tx_addAddress;
    private Context mContext;
    private Button submitOrderBtn;
    private Handler handler ;
    /**
     * The update code makes the handler rebuild the list. The dialog codes are posted before the
     * order request and after each of its outcomes.
     */
    private final int HANDLER_UPDATE_ADDRESS = 1;
    private final int HANDLER_DIALOG_SHOW = 2;
    private final int HANDLER_DIALOG_DISMISS = 3;
    /**
     * Minus one means no address is chosen. The submit button is enabled only while this holds a
     * position from the current list.
     */
    private int selectedAddressPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.shipping_address);
        //这里是为了设置沉浸式状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        selectedProductId = getIntent().getIntExtra("productId", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        // Falls back to Double.MAX_VALUE when the intent carries no price.
        productPrice = getIntent().getDoubleExtra("productPrice", Double.MAX_VALUE);
        initView();
        initHandler();
    }

    public void initView() {
        submitOrderBtn = (Button) findViewById(R.id.btn_submitOrder);
        ve_address = (ListView) findViewById(R.id.shipping_address_list);
        mDatas = new ArrayList<>();
        myaddress_back_btn = (ImageView) findViewById(R.id.myaddress_back_btn);
        myaddress_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tx_addAddress = (TextView) findViewById(R.id.add_address_btn);
        tx_addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShippingAddress.this, AddAddressActivity.class);
                startActivity(intent);
            }
        });
        ve_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("选中地址:" + mDatas.get(position));
                // Tapping another row restores the previous row's white background, so only one
                // row stays highlighted.
                if (selectedAddressView != null) {
                    selectedAddressView.setBackgroundColor(getResources().getColor(R.color.white));
                }
                view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                selectedAddressView = view;
                selectedAddressPosition = position;
                submitOrderBtn.setEnabled(true);
            }
        });
        submitOrderBtn = (Button) findViewById(R.id.btn_submitOrder);
        // Starts disabled so no order can be sent before a row is tapped; this keeps
        // selectedAddressPosition valid whenever the click runs.
        submitOrderBtn.setEnabled(false);
        submitOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address id is the "id" field of the selected JSON object in mDatas.
                int addressId = mDatas.get(selectedAddressPosition).getInteger("id");
                System.out.println("提交订单:" + selectedProductId + "-->地址;" + addressId);
                // The show code is posted before the request, and the dismiss code follows every
                // outcome, including no network.
                handler.sendEmptyMessage(HANDLER_DIALOG_SHOW);
                RequestController.getOrderRequestController().submitOrder(handler, mContext, goodsId, selectedProductId, 1, addressId, new RequestCallback() {
                    @Override
                    public void networkUnavailable() {
                        handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
                        JSONObject orderResult = (JSONObject) data;
                        System.out.println("订单成功:" + orderResult);
                        // 更新本地用户信息
                        JSONObject userInfo = orderResult.getJSONObject("userInfo");
                        Double totalQ = userInfo.getDouble("totalQ");
                        long totalSize = userInfo.getLong("totalCleanSize");
                        int totalInvitation = userInfo.getInteger("totalInvitation");
                        String nickName = userInfo.getString("nickName");
                        String avatarUrl = userInfo.getString("avatarUrl");
                        int records = userInfo.getInteger("records");
                        LocalDataCenter.getInstance().updateUserInfo(totalSize, totalQ, totalInvitation, nickName, avatarUrl, records);
                        // The success screen receives the orderId from the response. This screen
                        // then finishes, so back does not return to an order already submitted.
                        Intent intent = new Intent(ShippingAddress.this, ProductExchangeSuccessActivity.class);
                        intent.putExtra("orderId", orderResult.getString("orderId"));
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        handler.sendEmptyMessage(HANDLER_DIALOG_DISMISS);
                        System.out.println("订单失败:" + msg);
                    }
                });
            }
        });
    }

    public void initHandler() {
        // Created in onCreate, so this handler runs on the main thread. Each update builds a new
        // adapter over mDatas, with no row selected, so an address is picked again from the new
        // list.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HANDLER_UPDATE_ADDRESS) {
                    AddressListAdapter adapter = new AddressListAdapter(ShippingAddress.this, mDatas);
                    ve_address.setAdapter(adapter);
                    selectedAddressView = null;
                    selectedAddressPosition = -1;
                    submitOrderBtn.setEnabled(false);
                }
            }
        };
    }

    public void initData() {
        // 获取用户中心的收货地址列表
        RequestController.getUserInfoRequestController().findUserAddressList(handler, mContext, new RequestCallback() {
            @Override
            public void networkUnavailable() {
                Toast.makeText(getBaseContext(), "当前网络不可用", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Object data) {
                // Clearing before refilling makes mDatas hold exactly the latest server list, with
                // no entries left from earlier resumes.
                mDatas.clear();
                JSONArray addressList = (JSONArray) data;
                System.out.println("addressList:" + addressList);
                for (int i = 0; i < addressList.size(); i++) {
                    mDatas.add(addressList.getJSONObject(i));
                }
                // An empty list posts no update message, so the adapter is not rebuilt.
                if (mDatas.size() > 0 && mDatas != null) {
                    handler.sendEmptyMessage(HANDLER_UPDATE_ADDRESS);
                }
            }

            @Override
            public void onError(String msg) {
                System.out.println("findUserAddressList================error:" + msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list each time the screen returns to
        // the foreground, for example after adding an address.
        initData();
    }
}
