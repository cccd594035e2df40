/*
 * Reads product data and checks whether the current user may exchange a product. findProducts and
 * getProductDetail build plain GET requests with no token. checkExchange first obtains a token
 * from the shared TokenController, then posts a JSON body with the token header. All three pass
 * the built request and the caller's RequestCallback to the inherited processRequest.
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

public class ProductRequestController extends BaseRequestController {
    public void findProducts(Handler handler, Context context, int page, int size, final RequestCallback requestCallback){
            // page and size are ints appended directly, so no URL encoding is needed. Page 2 with
            // size 10 gives "...page=2&size=10", followed by the fixed order, sort and category
            // filters.
            String path = "https://www.mall.example:8080/wx/goods/list?isHot=true&page=" + page + "&size=" + size
                        + "&order=desc&sort=add_time&categoryId=0";
            Request.Builder requestBuilder = new Request.Builder()
                    .url(path).get();
            // Passes null rather than a progress dialog, so this list call builds none, unlike
            // getProductDetail.
            processRequest(handler, context, requestBuilder, requestCallback,null);
    }

    public void getProductDetail(Handler handler, Context context, int id, final RequestCallback requestCallback){
        String path = "https://www.mall.example:8080/wx/goods/detail?id=" + id;
        Request.Builder requestBuilder = new Request.Builder()
                .url(path).get();
        processRequest(handler, context, requestBuilder, requestCallback, RequestController.getProgressDialog(handler, context));
    }

    /**
     * 检查当前用户积分有没有兑换此产品的资格?
     */
    public void checkExchange(Handler handler, Context context,int goodsId,int productId, final RequestCallback requestCallback){
        RequestController.getTokenController().getToken(handler, context, new TokenController.TokenCallback() {
            @Override
            public void onSuccess(final String token) {
                Map jsonObject = new HashMap<>();
                jsonObject.put("goodsId",goodsId);
                jsonObject.put("productId",productId);
                System.out.println("jsonObject==========="+ JSONObject.toJSONString(jsonObject));
                RequestBody body =  RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObject.toJSONString(jsonObject));

                Request.Builder requestBuilder = new Request.Builder()
                        .url("https://www.mall.example:8080/product/order/checkExchange")
                        .addHeader("X-Litemall-Token",token).post(body);
                // Token-step failures are handled as in the order calls: onError is forwarded and
                // a missing stored login becomes onError with a fixed message.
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
}
