/*
 * Requests an SMS verification code for a mobile number without a login token. getSmsCode posts
 * the mobile number and the SmsType wire value, and the caller supplies the dialog. It adapts the
 * generic RequestCallback used by processRequest into the narrower SmsCallback, folding network
 * loss into onError.
 */
package com.example.bottombar.utils.okhttp;

import android.content.Context;
import android.os.Handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class SmsRequestController extends BaseRequestController {
    public interface SmsCallback{
        void onSuccess(String smsCode);

        void onError(String msg);
    }

    public void getSmsCode(Handler handler, Context context, SmsType smsType, String mobile, final SmsCallback callback,
                           SweetAlertDialog dialog){
        Map jsonObject = new HashMap<>();
        jsonObject.put("mobile",mobile);
        // Sends the enum's wire string, not the enum name; for example, REGISTER becomes
        // "register".
        jsonObject.put("type",smsType.getType());
        RequestBody body =  RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObject.toJSONString(jsonObject));
        Request.Builder requestBuilder = new Request.Builder()
                .url("https://www.mall.example:8080/wx/auth/regCaptcha").post(body);
        processRequest(handler, context, requestBuilder, new RequestCallback() {
            @Override
            public void networkUnavailable() {
                callback.onError("网络不可用");
            }

            @Override
            public void onSuccess(Object data) {
                // Assumes processRequest delivers success data as a fastjson JSONObject; any other
                // type throws ClassCastException here.
                JSONObject jsonObject =  (JSONObject)data;
                System.out.println("发送短信成功");
                // An empty object, or one without a code key, still counts as success, but the
                // SmsCallback then gets null, so callers must accept a null code.
                if(jsonObject.isEmpty() || !jsonObject.containsKey("code")){
                    callback.onSuccess(null);
                }else{
                    callback.onSuccess(jsonObject.getString("code"));
                }
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        } , dialog);
    }
    public static enum SmsType{
        REGISTER("register"),
        MODIFY_PASSWORD("modifyPassword");

        private String type;

        SmsType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
