/*
 * Supplies a login token to the request controllers, reusing the stored token while it is valid
 * and logging in again with stored credentials when it has expired or is empty. On a fresh login
 * it parses the token, its expiry and the user info from the response, then updates
 * LocalDataCenter and saves the token data to preferences. Only after that does it report the
 * token, so later calls take the stored-token path. Results go to onSuccess, onError or
 * onLoginInfoUnavailable, and onRefresh is announced before a login starts.
 */
package com.example.bottombar.utils.okhttp;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.example.bottombar.MyApplication;
import com.example.bottombar.data.LocalDataCenter;

public class TokenController {

    public interface TokenCallback{
        void onSuccess(String token);

        void onError(String errorMsg);

        void onLoginInfoUnavailable();

        void onRefresh();
    }

    private LoginRequestController loginRequestController;

    public TokenController(LoginRequestController loginRequestController) {
        this.loginRequestController = loginRequestController;
    }

    /**
     * Expiry is compared in epoch milliseconds: a stored expiry of 1000 with the clock at 2000
     * needs login, while equal values still count as valid. The expiry check runs first, so an
     * expired token forces login even when a token string is stored.
     */
    private boolean needLogin(){
        long tokenExpire = MyApplication.getApplication().getMyPreference().getTokenExpire();
        System.out.println("token====" + tokenExpire + "--->" + System.currentTimeMillis());
        if(tokenExpire < System.currentTimeMillis()){
            System.out.println("token 过期:");
            return true;
        }
        String token = MyApplication.getApplication().getMyPreference().getToken();
        if(token == null||token.length() < 1){
            return true;
        }
        return false;
    }
    public void getToken(Handler handler,Context context, final TokenCallback callback){
        // needLogin is called here only for the log line; the branch below calls it again and
        // reads the preferences afresh.
        System.out.println("getToken================= 需要重新登录?：" + needLogin());
        if (needLogin()){
            System.out.println("token 失效。。。");
            String username = MyApplication.getApplication().getMyPreference().getUsername();
            String password = MyApplication.getApplication().getMyPreference().getPassword();
            if(username == null || username.length() < 1  || password == null|| password.length() < 1){
                System.out.println("用户名密码不可用，需要重新登录");
                callback.onLoginInfoUnavailable();
            }else{
                // onRefresh fires before the login request is sent; every controller in this set
                // leaves it empty.
                callback.onRefresh();
                // Passes null for the dialog, so the login itself builds no progress dialog here.
                loginRequestController.login(handler, context, username, password,
                        new RequestCallback() {
                            @Override
                            public void networkUnavailable() {
                                callback.onError("未连接网络");
                            }

                            @Override
                            public void onSuccess(Object data) {
                                // Reads the token, tokenExpireLong and userInfo fields from the
                                // login response; the expiry saved below is what needLogin later
                                // compares against the clock.
                                JSONObject jsonObject =  (JSONObject)data;
                                System.out.println("获取token成功");
                                String token = jsonObject.getString("token");
                                long tokenExpire = jsonObject.getLong("tokenExpireLong");
                                JSONObject userInfo = jsonObject.getJSONObject("userInfo");
                                String nickName = userInfo.getString("nickName");
                                String avatarUrl = userInfo.getString("avatarUrl");
                                Double totalQ = userInfo.getDouble("totalQ");
                                long userId = userInfo.getLong("userId");
                                long totalCleanSize = userInfo.getLong("totalCleanSize");
                                int totalInvitation = userInfo.getInteger("totalInvitation");
                                int records = userInfo.getInteger("records");
                                LocalDataCenter.getInstance().updateUserInfo(totalCleanSize,totalQ,totalInvitation,nickName,avatarUrl,records);
                                //保存token信息
                                MyApplication.getApplication().getMyPreference().saveTokenInfo(token,tokenExpire,userId);
                                // The token is saved before onSuccess, so a request issued from
                                // inside the callback already finds a valid stored token.
                                callback.onSuccess(token);
                            }

                            @Override
                            public void onError(String msg) {
                                callback.onError(msg);
                            }
                        } ,null);

            }
        }else{
            callback.onSuccess(MyApplication.getApplication().getMyPreference().getToken());
        }
    }

}
