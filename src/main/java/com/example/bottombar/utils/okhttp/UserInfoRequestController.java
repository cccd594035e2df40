/*
 * Fetches the user's info and address list, and saves a new address, all behind a login token.
 * Each method asks the shared TokenController for a token. Once it arrives, the method builds the
 * request with the token header and passes it to the inherited processRequest along with the
 * caller's RequestCallback. Token-step errors are forwarded as onError, a missing stored login
 * becomes onError with a fixed message, and token refreshes are ignored.
 */
package com.example.bottombar.utils.okhttp;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UserInfoRequestController extends BaseRequestController {

    public void getUsreInfo(Handler handler, Context context,final RequestCallback requestCallback){
        RequestController.getTokenController().getToken(handler, context, new TokenController.TokenCallback() {
            @Override
            public void onSuccess(final String token) {
                Request.Builder requestBuilder = new Request.Builder()
                        .url("https://www.mall.example:8080/user/info/list")
                        .addHeader("X-Litemall-Token",token).get();
                // Unlike the address calls, this one passes null instead of a progress dialog.
                processRequest(handler, context, requestBuilder, requestCallback, null);
            }
            @Override
            public void onError(String errorMsg) {
                requestCallback.onError(errorMsg);
            }

            @Override
            public void onLoginInfoUnavailable() {
                requestCallback.onError("登录信息不可用");
            }

            @Override
            public void onRefresh() {

            }
        });
    }

    /**
     * 查询用户地址列表
     */
    public  void findUserAddressList(Handler handler, Context context,final RequestCallback requestCallback){
        RequestController.getTokenController().getToken(handler, context, new TokenController.TokenCallback() {
            @Override
            public void onSuccess(final String token) {
                Request.Builder requestBuilder = new Request.Builder()
                        .url("https://www.mall.example:8080/wx/address/list")
                        .addHeader("X-Litemall-Token",token).get();
                // A new progress dialog is built for each call, and only after the token has been
                // obtained.
                processRequest(handler, context, requestBuilder, requestCallback, RequestController.getProgressDialog(handler, context));
            }

            @Override
            public void onError(String errorMsg) {
                requestCallback.onError(errorMsg);
            }

            @Override
            public void onLoginInfoUnavailable() {
                requestCallback.onError("登录信息不可用");
            }

            @Override
            public void onRefresh() {

            }
        });
    }

    /***
     * 保存新地址，请求体字段：id, name, mobile, provinceId, cityId, areaId, address, isDefault
     */
    public void addUserAddress(Handler handler, Context context,
                               final String name,final String mobile,final int provinceId,final int cityId,
                               final int areaId, final String address,final RequestCallback requestCallback){
        // All address fields are final parameters captured by the anonymous callback, and they are
        // read only once the token arrives.
        RequestController.getTokenController().getToken(handler, context, new TokenController.TokenCallback() {
            @Override
            public void onSuccess(final String token) {
                Map jsonObject = new HashMap<>();
                // id and isDefault are always sent as 0; only the other six fields come from the
                // arguments. For provinceId 11, cityId 1101 and areaId 110101, the body carries
                // those numbers unquoted.
                jsonObject.put("id",0);
                jsonObject.put("name",name);
                jsonObject.put("mobile",mobile);
                jsonObject.put("provinceId",provinceId);
                jsonObject.put("cityId",cityId);
                jsonObject.put("areaId",areaId);
                jsonObject.put("address",address);
                jsonObject.put("isDefault",0);

                // Serializes with Gson, whereas the other controllers here use fastjson; the keys
                // and the JSON number values come out the same either way.
                RequestBody body =  RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(jsonObject));
                Request.Builder requestBuilder = new Request.Builder()
                        .url("https://www.mall.example:8080/wx/address/save")
                        .addHeader("X-Litemall-Token",token).post(body);
                processRequest(handler, context, requestBuilder, requestCallback, RequestController.getProgressDialog(handler, context));

            }

            @Override
            public void onError(String errorMsg) {
                requestCallback.onError(errorMsg);
            }

            @Override
            public void onLoginInfoUnavailable() {
                // Reports missing stored credentials as a plain error, so callers can tell it
                // apart from a server error only by the message.
                requestCallback.onError("登录信息不可用");
            }

            @Override
            public void onRefresh() {

            }
        });
    }

}
