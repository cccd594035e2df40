/*
 * Sends HTTP requests through one shared OkHttpClient and reduces each reply to the server's
 * errno/data envelope before calling a RequestCallback. processRequest can show a progress dialog
 * through the main handler. It wraps the caller's callback so the dialog is dismissed on every
 * outcome, then hands off to processRequestWithoutProgress. That method enqueues the call. On an
 * errno of 501 it clears the stored token info, asks the token controller for a token, swaps the
 * token header on the same builder and resends once. Subclasses build a Request.Builder per
 * endpoint and call processRequest.
 */
package com.example.bottombar.utils.okhttp;

import android.content.Context;
import android.os.Handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.example.bottombar.MyApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseRequestController {
    public static final String host = "https://www.api-server.example:8080";


    /**
     * Returns the client held by the nested holder class, so it is built on first use and the same
     * instance serves every request from every subclass.
     */
    public OkHttpClient getOkHttpClient() {
        return BaseRequestControllerHolder.client;
    }

    /**
     * Holder idiom: the JVM initializes this class, and so the client, only when getOkHttpClient
     * first touches it, and class initialization runs once. All three timeouts are 120 seconds.
     */
    static class BaseRequestControllerHolder {
        static OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .build();


    }


    /**
     * progressDialog may be null to run without a dialog. The retry flag starts at false, so each
     * call made here gets at most one token refresh and resend.
     */
    public void processRequest(final Handler mainHandler, Context context, final Request.Builder builder, RequestCallback callback, SweetAlertDialog progressDialog) {
        if (progressDialog != null) {
            // Showing is posted to the handler rather than done inline so the dialog is shown on
            // that handler's thread; a delay of 0 queues it behind work already pending there.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.show();
                }
            }, 0);

        }
        // The wrapper dismisses the dialog before forwarding each of the three outcomes, so the
        // caller's callback runs with the dialog already closed.
        processRequestWithoutProgress(mainHandler, context, builder, new RequestCallback() {
            @Override
            public void networkUnavailable() {
                if (progressDialog != null) progressDialog.dismiss();
                callback.networkUnavailable();
            }

            @Override
            public void onSuccess(Object object) {
                if (progressDialog != null) progressDialog.dismiss();
                callback.onSuccess(object);
            }

            @Override
            public void onError(String message) {
                if (progressDialog != null) progressDialog.dismiss();
                callback.onError(message);

            }
        }, false);
    }

    private void processRequestWithoutProgress(final Handler mainHandler, final Context context, final Request.Builder builder, final RequestCallback callback, boolean hasTested) {
        // The builder is passed along, not just the built request, because the 501 path edits its
        // headers and builds it again.
        final Request request = builder.build();
        System.out.println("===============发送请求:" + request.url());
        OkHttpClient client = getOkHttpClient();
        if (client == null) {
            callback.networkUnavailable();
            return;
        }
        // enqueue runs the call asynchronously; both callbacks below run on an OkHttp worker
        // thread, so every outcome reaches the passed callback off the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as timeouts or refused connections arrive here and reach
                // the caller as onError with the exception text, not as networkUnavailable.
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that parses to null, such as an empty one, falls through to the last else
                // branch below.
                JSONObject resultObj = JSONObject.parseObject(response.body().string());
                // Only the status code is logged, the body may carry tokens
                System.out.println("onResponse================errno=" + (resultObj == null ? null : resultObj.get("errno")));

                if (resultObj != null && resultObj.containsKey("errno")) {
                    int errno = resultObj.getInteger("errno");
                    // The stored token info is removed before getToken is asked for a token, so
                    // the rejected token is not kept in the preferences.
                    if (errno == 501) {
                        System.out.println("服务端返回501，需要重新登录!");
                        MyApplication.getApplication().getMyPreference().removeTokenInfo();
                        // Retry once with a fresh token
                        if (!hasTested) {
                            // hasTested is false on the first attempt; on success the same builder
                            // is resent with hasTested true, so a second 501 lands in the else
                            // branch instead of looping.
                            RequestController.getTokenController().getToken(mainHandler, context, new TokenController.TokenCallback() {
                                @Override
                                public void onLoginInfoUnavailable() {
                                    callback.networkUnavailable();
                                }

                                @Override
                                public void onSuccess(String token) {
                                    // removeHeader comes first because addHeader appends; without
                                    // it the resent request would carry the old and the new token
                                    // side by side.
                                    builder.removeHeader("X-Litemall-Token");
                                    builder.addHeader("X-Litemall-Token", token);
                                    processRequestWithoutProgress(mainHandler, context, builder, callback, true);
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    callback.onError(errorMessage);
                                }

                                @Override
                                public void onRefresh() {

                                }
                            });
                        } else {
                            callback.onError("服务端返回501，需要重新登录,但是登录失败");
                            System.out.println("服务端返回501，需要重新登录,但是登录失败");
                        }
                    } else if (errno == 0) {
                        // errno 0: the caller receives the data field as it is, whether object,
                        // array or plain value, or an empty JSONObject when the reply has no data
                        // key.
                        if (resultObj.containsKey("data")) {
                            callback.onSuccess(resultObj.get("data"));
                        } else {
                            callback.onSuccess(new JSONObject());
                        }
                    } else {
                        // Any other errno shows errmsg as a toast and passes the same text to
                        // onError.
                        MyApplication.getApplication().showToastMessage(resultObj.getString("errmsg"));
                        callback.onError(resultObj.getString("errmsg"));
                    }
                } else {
                    System.out.println("后台返回的状态码不为0");
                    callback.onError("后台返回数据格式错误，不包含状态码");
                }

            }
        });
    }
}
