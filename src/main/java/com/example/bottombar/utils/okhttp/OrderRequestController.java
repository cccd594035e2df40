/*
 * Sends the order calls that need a login: submitting an exchange order, listing orders and
 * confirming receipt. Each public method first asks the shared TokenController from
 * RequestController for a token. Only inside that callback's onSuccess does it build the OkHttp
 * request, add the token as a header and pass it to the inherited processRequest with a freshly
 * built progress dialog. Token-step failures never reach the network: onError is forwarded
 * unchanged, a missing stored login becomes onError with a fixed message, and onRefresh is
 * ignored.
 */
package com.example.bottombar.utils.okhttp;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OrderRequestController extends BaseRequestController{
    /**
     * 兑换请求
     */
    public void submitOrder(Handler handler, Context context, int goodsId,int productId,int number,int addressId, final RequestCallback requestCallback){
        // The four ints are captured by the anonymous callback, which compiles because they are
        // never reassigned. For goodsId 3, productId 7, number 1 and addressId 2, the body holds
        // those four keys with those numbers. Key order follows HashMap iteration and is not
        // fixed.
        RequestController.getTokenController().getToken(handler, context, new TokenController.TokenCallback() {
            @Override
            public void onSuccess(final String token) {
                Map jsonObject = new HashMap<>();
                jsonObject.put("goodsId",goodsId);
                jsonObject.put("productId",productId);
                jsonObject.put("number",number);
                jsonObject.put("addressId",addressId);

                System.out.println("jsonObject==========="+ JSONObject.toJSONString(jsonObject));
                RequestBody body =  RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObject.toJSONString(jsonObject));
                Request.Builder requestBuilder = new Request.Builder()
                        .url("https://www.mall.example:8080/product/order/submit")
                        .addHeader("X-Litemall-Token",token).post(body);
                // The progress dialog is created only after the token is in hand, so a token
                // refresh, which logs in with a null dialog, gets none from this method.
                processRequest(handler, context, requestBuilder, requestCallback, RequestController.getProgressDialog(handler, context));
            }

            @Override
            public void onError(String errorMsg) {
                // A network failure during the token step arrives here as onError with a message,
                // so the caller's networkUnavailable is not called for it.
                requestCallback.onError(errorMsg);
            }

            @Override
            public void onLoginInfoUnavailable() {
                requestCallback.onError("登录信息不可用");
            }

            @Override
            public void onRefresh() {}

        });
    }

    /**
     * Uses the same token flow as submitOrder, but as a GET with no body, so the token header is
     * the only data sent besides the URL.
     */
    public void orderList(Handler handler, Context context, final RequestCallback requestCallback){
        RequestController.getTokenController().getToken(handler, context, new TokenController.TokenCallback() {
            @Override
            public void onSuccess(final String token) {
                Request.Builder requestBuilder = new Request.Builder()
                        .url("https://www.mall.example:8080/wx/order/list")
                        .addHeader("X-Litemall-Token",token).get();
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
            public void onRefresh() {}

        });
    }

    /**
     * 确认收货
     */
    public void confirmOrder(Handler handler, Context context,int orderId,final RequestCallback requestCallback){
        RequestController.getTokenController().getToken(handler, context, new TokenController.TokenCallback() {
            @Override
            public void onSuccess(final String token) {
                Map jsonObject = new HashMap<>();
                // Sends only orderId; the int is boxed into the raw Map and serialized by fastjson
                // as a JSON number, e.g. {"orderId":42}.
                jsonObject.put("orderId",orderId);

                System.out.println("jsonObject==========="+ JSONObject.toJSONString(jsonObject));
                RequestBody body =  RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObject.toJSONString(jsonObject));
                Request.Builder requestBuilder = new Request.Builder()
                        .url("https://www.mall.example:8080/wx/order/confirm")
                        .addHeader("X-Litemall-Token",token).post(body);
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
}
