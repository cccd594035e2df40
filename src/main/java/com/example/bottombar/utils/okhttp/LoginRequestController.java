/*
 * Sends the account requests for password reset, registration, login and logout. Register and
 * login both feed a successful reply into processLoginInfo. It saves the token, its expiry and the
 * credentials in the app preferences and pushes userInfo totals into LocalDataCenter before the
 * caller's onSuccess runs. Reset, register and login go out without a token, while logout first
 * fetches one from the token controller.
 */
package com.example.bottombar.utils.okhttp;

import android.content.Context;
import android.os.Handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.PhoneUtils;
import com.example.bottombar.MyApplication;
import com.example.bottombar.data.LocalDataCenter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LoginRequestController extends BaseRequestController {


    /**
     * Posts mobile, password and code with the shared progress dialog. The reply is forwarded
     * unchanged and nothing is stored, so a successful reset does not log the user in.
     */
    public void reset(final Handler mainHandler, final Context context, final String mobile, final String password, String code, final RequestCallback callback) {

        Map<Object, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);

        // FormBody.create here builds a raw JSON body from the Gson output, not form-encoded
        // fields.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        Request.Builder builder = new Request.Builder().url(host + "/wx/auth/reset").post(requestBody);
        processRequest(mainHandler, context, builder, new RequestCallback() {
            @Override
            public void networkUnavailable() {
                callback.networkUnavailable();
            }

            @Override
            public void onSuccess(Object object) {
                JSONObject resultObj = (JSONObject) object;
                callback.onSuccess(resultObj);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        }, RequestController.getProgressDialog(mainHandler, context));
    }

    /**
     * mobile is sent as both mobile and username, and the same mobile/password pair is what
     * processLoginInfo saves. The reply is read with the same token and userInfo fields as a login
     * reply.
     */
    public void register(final Handler mainHandler, final Context context, final String mobile, final String password, String code, final RequestCallback callback) {

        Map<Object, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("username", mobile);
        params.put("password", password);
        params.put("code", code);

        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        Request.Builder builder = new Request.Builder().url(host + "/wx/auth/register").post(requestBody);
        processRequest(mainHandler, context, builder, new RequestCallback() {
            @Override
            public void networkUnavailable() {
                callback.networkUnavailable();
            }

            @Override
            public void onSuccess(Object object) {
                JSONObject resultObj = (JSONObject) object;
                processLoginInfo(mobile, password, resultObj);

                callback.onSuccess(resultObj);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        }, RequestController.getProgressDialog(mainHandler, context));

    }

    public void login(final Handler mainHandler, final Context context, final String username, final String password, final RequestCallback callback, SweetAlertDialog progressDialog) {

        Map<Object, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // The device identifier from PhoneUtils.getIMEI is sent along with the credentials.
        params.put("imei", PhoneUtils.getIMEI());

        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObject.toJSONString(params));
        Request.Builder builder = new Request.Builder().url(host + "/wx/auth/login").post(requestBody);
        processRequest(mainHandler, context, builder, new RequestCallback() {
            @Override
            public void networkUnavailable() {
                callback.networkUnavailable();
            }

            @Override
            public void onSuccess(Object object) {
                JSONObject resultObj = (JSONObject) object;
                processLoginInfo(username, password, resultObj);

                callback.onSuccess(resultObj);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        }, progressDialog);

    }

    /**
     * token, tokenExpireLong and userInfo.userId are read into primitives, so the reply is
     * expected to contain them. totalQ, totalCleanSize, totalInvitation and records fall back to 0
     * when absent, and nickName and avatarUrl stay null when missing.
     */
    private void processLoginInfo(String username, String password, JSONObject resultObj) {
        System.out.println("登陆成功");
        String token = resultObj.getString("token");
        long expire = resultObj.getLong("tokenExpireLong");


        JSONObject userInfo = resultObj.getJSONObject("userInfo");
        double totalQ = userInfo.containsKey("totalQ") ? userInfo.getDouble("totalQ") : 0;
        long userId = userInfo.getLong("userId");
        System.out.println("==================userId:" + userId);
        long totalCleanSize = userInfo.containsKey("totalCleanSize") ? userInfo.getLong("totalCleanSize") : 0;
        int totalInvitation = userInfo.containsKey("totalInvitation") ? userInfo.getInteger("totalInvitation") : 0;
        String nickName = userInfo.getString("nickName");
        String avatarUrl = userInfo.getString("avatarUrl");
        int records = userInfo.containsKey("records") ? userInfo.getInteger("records") : 0;

        // The token, its expiry and userId go to the preferences first, then the plain username
        // and password under the same userId.
        MyApplication.getApplication().getMyPreference().saveTokenInfo(token, expire, userId);
        MyApplication.getApplication().getMyPreference().saveUsernameAndPassword(username, password, userId);

        LocalDataCenter.getInstance().updateUserInfo(totalCleanSize, totalQ, totalInvitation, nickName, avatarUrl, records);
    }


    /**
     * A missing login is reported as onError. The body is an empty JSON object and the caller's
     * callback goes straight to processRequest with no dialog, so it receives the raw data field.
     */
    public void logout(final Handler mainHandler, final Context context, final RequestCallback callback) {
        RequestController.getTokenController().getToken(mainHandler, context, new TokenController.TokenCallback() {
            @Override
            public void onLoginInfoUnavailable() {
                callback.onError("登录信息不可用");
            }

            @Override
            public void onSuccess(String token) {
                RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(new HashMap<>()));
                Request.Builder builder = new Request.Builder().url(host + "/wx/auth/logout").addHeader("X-Litemall-Token", token).post(requestBody);

                processRequest(mainHandler, context, builder, callback, null);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }

            @Override
            public void onRefresh() {

            }
        });

    }


}
