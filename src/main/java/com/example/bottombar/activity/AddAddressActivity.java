/*
 * Collects a recipient name, phone number, region and street address and submits them as a new
 * user address. Tapping the region text opens a full-screen popup address picker. The picker's
 * confirm callback stores numeric province, city and district ids in fields and shows the chosen
 * text. The submit button later reads those ids together with the trimmed text fields and sends
 * them through RequestController. A successful save closes the screen, an error shows a toast, and
 * the back icon closes the screen without sending anything.
 */
package com.example.bottombar.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.utils.StatusBarUtil;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;
import com.ywp.addresspickerlib.AddressPickerView;

public class AddAddressActivity extends AppCompatActivity {

    private ImageView addaddress_back_btn;
    private Context mContext;
    /**
     * Created in onCreate on the main thread, so it is bound to the main looper; it is handed to
     * RequestController with each submit.
     */
    private Handler mHandler;


    private EditText username;

    private EditText mobile;
    private TextView region;
    private EditText detailAddress;
    //地址信息
    int cityId;
    /**
     * Set only by the picker callback. As int fields these start at 0, so a submit before any
     * region is picked sends 0 for all three ids.
     */
    int proviceId;
    int districtId;
    String address;
    private View deliver;
    private Button re_address_btn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mHandler = new Handler();
        setContentView(R.layout.add_address);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        // Only when setStatusBarDarkTheme returns false is a fixed ARGB status-bar color set as a
        // fallback.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        // Runs after setContentView because it looks up every widget by id in that layout.
        initView();
    }

    public void initView() {
        username = (EditText) findViewById(R.id.username);
        mobile = (EditText) findViewById(R.id.mobile);
        region = (TextView) findViewById(R.id.region);
        detailAddress = (EditText) findViewById(R.id.detailAddress);
        //设置弹出的popWindow的占的范围
        deliver=findViewById(R.id.deliver);
        region.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new popup is built on each tap. It is final so the picker callback below can
                // dismiss it.
                final PopupWindow popupWindow = new PopupWindow(mContext);
                LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                View popview = mLayoutInflater.inflate(R.layout.pop_address_picker, null, false);
                AddressPickerView apv = (AddressPickerView) popview.findViewById(R.id.apvAddress);
                apv.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
                    @Override
                    public void onSureClick(String address, String provinceCode, String cityCode, String distinctCode) {

                        // Integer.valueOf parses each code as a decimal int, so a non-numeric code
                        // throws NumberFormatException.
                        proviceId = Integer.valueOf(provinceCode);
                        cityId = Integer.valueOf(cityCode);
                        districtId = Integer.valueOf(distinctCode);
                        // The display text only goes to the TextView; the submit sends the three
                        // ids, not this text.
                        region.setText(address);
                        popupWindow.dismiss();
                    }
                });

                popupWindow.setContentView(popview);
                // Full width and height, anchored just below the deliver view, so the picker
                // covers the area under it.
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.showAsDropDown(deliver);
            }
        });

        re_address_btn= (Button) findViewById(R.id.re_address_btn);
        addaddress_back_btn = (ImageView) findViewById(R.id.addaddress_back_btn);
        //提交请求
        re_address_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Text fields are read and trimmed at click time, while the ids are whatever the
               // last picker confirmation left in the fields.
               RequestController.getUserInfoRequestController()
                       .addUserAddress(mHandler,
                               mContext,
                               username.getText().toString().trim(),
                               mobile.getText().toString().trim(),
                               proviceId,
                               cityId,
                               districtId,
                               detailAddress.getText().toString().trim(),
                               new RequestCallback() {
                                   @Override
                                   public void onSuccess(Object result) {
                                       System.out.println("添加地址成功:"+result);
                                       // Closes only after the request succeeds, so a failed save
                                       // keeps the entered data on screen for another try.
                                       finish();
                                   }

                                   @Override
                                   public void onError(String msg) {
                                       MyApplication.getApplication().showToastMessage("保存地址失败,请稍后重试!");
                                   }

                                   @Override
                                   public void networkUnavailable() {
                                       // TODO 无网络数据的处理

                                   }
                               });
            }
        });

        addaddress_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
