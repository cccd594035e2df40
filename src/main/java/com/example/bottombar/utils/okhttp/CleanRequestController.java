/*
 * Calls the cleaning-related server endpoints and turns their data payloads into local state. The
 * today-size, clean upload and share upload methods first obtain a token from the token controller
 * and send it in the X-Litemall-Token header; queryRule and checkVersion send without one.
 * Successful uploads push the returned userInfo totals into LocalDataCenter. queryRule writes
 * server rule lists into the GreenDao database and hands the Q rules to the application object.
 * Every request goes through processRequest, so these callbacks receive only the data field of a
 * reply whose errno is 0.
 */
package com.example.bottombar.utils.okhttp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.bottombar.MyApplication;
import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.utils.greendao.GreenDaoHelper;
import com.example.bottombar.utils.greendao.entity.ClCleanItem;
import com.example.bottombar.utils.greendao.entity.ClCleanQRule;
import com.example.bottombar.utils.greendao.entity.ClUpdateInfo;
import com.example.bottombar.utils.greendao.entity.ClUserTodayCleanSize;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CleanRequestController extends BaseRequestController {

    /**
     * timeInMillis selects the day; SimpleDateFormat uses the device's default time zone, so the
     * same instant can map to different cleanDay values on devices set to different zones.
     */
    public void getTodayCleanSize(final Handler mainHandler, final Context context, long timeInMillis, final RequestCallback callback) {

        final String url = host + "/user/info/dayCleanSize?cleanDay=" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeInMillis));

        RequestController.getTokenController().getToken(mainHandler, context, new TokenController.TokenCallback() {
            @Override
            public void onLoginInfoUnavailable() {
                // A missing login is reported here as onError, whereas the upload methods report
                // it as networkUnavailable.
                callback.onError("登陆信息不可用");
            }

            @Override
            public void onSuccess(String token) {
                Request.Builder builder = new Request.Builder().url(url).addHeader("X-Litemall-Token", token).get();
                // Sent without a progress dialog (null below).
                processRequest(mainHandler, context, builder, new RequestCallback() {
                    @Override
                    public void networkUnavailable() {
                        callback.networkUnavailable();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // Converts data.info by writing it back to a string and parsing that into
                        // ClUserTodayCleanSize, so the caller receives the entity rather than raw
                        // JSON.
                        callback.onSuccess(JSONObject.parseObject(((JSONObject) object).getJSONObject("info").toString(), ClUserTodayCleanSize.class));
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                }, null);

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


    /**
     * Posts the clean records with the shared progress dialog from RequestController. On success
     * the reply's userInfo replaces the locally held totals first, so they are already updated
     * when the caller's onSuccess runs with the full data object.
     */
    public void uploadCleanInfo(final Handler mainHandler, final Context context, final List<ClCleanItem> cleanItemList, final RequestCallback callback, boolean syncAll) {

        RequestController.getTokenController().getToken(mainHandler, context, new TokenController.TokenCallback() {
            @Override
            public void onLoginInfoUnavailable() {
                callback.networkUnavailable();
            }

            @Override
            public void onSuccess(String token) {
                // FormBody.create is RequestBody's static factory reached through the subclass;
                // the body is the list serialized as a raw JSON array, not form-encoded fields.
                RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObject.toJSONString(cleanItemList));
                Request.Builder builderPost = new Request.Builder().url(host + "/user/info/uploadCleanInfo").addHeader("X-Litemall-Token", token).post(requestBody);
                processRequest(mainHandler, context, builderPost, new RequestCallback() {
                    @Override
                    public void networkUnavailable() {
                        callback.networkUnavailable();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        JSONObject resultObj = (JSONObject) object;
                        resultObj.getJSONObject("dayCleanInfo");
                        JSONObject userInfo = resultObj.getJSONObject("userInfo");
                        System.out.println("清理信息上传成功:" + object);

                        // The six userInfo values are passed positionally: clean size, Q total,
                        // invitation count, nickname, avatar URL, record count.
                        LocalDataCenter.getInstance().updateUserInfo(userInfo.getLong("totalCleanSize"), userInfo.getDouble("totalQ"),
                                userInfo.getInteger("totalInvitation"), userInfo.getString("nickName"), userInfo.getString("avatarUrl"), userInfo.getInteger("records"));
                        callback.onSuccess(object);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                }, RequestController.getProgressDialog(mainHandler, context));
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

    /**
     * Posts one share record without a progress dialog; shareUserId travels as otherUserId and
     * sharePlatform as platform. Success updates the local totals from userInfo, as the clean
     * upload does.
     */
    public void uploadShareInfo(final Handler mainHandler, final Context context, final RequestCallback callback, final String shareType, final String sharePlatform, final Long userId, final Long shareUserId) {
        System.out.println("分享兑换请求");

        RequestController.getTokenController().getToken(mainHandler, context, new TokenController.TokenCallback() {
            @Override
            public void onLoginInfoUnavailable() {
                callback.networkUnavailable();
            }

            @Override
            public void onSuccess(String token) {
                HashMap<Object, Object> params = new HashMap<>();
                params.put("shareType", shareType);
                params.put("userId", userId);
                params.put("otherUserId", shareUserId);
                params.put("platform", sharePlatform);
                // fastjson skips null map values by default, so a null userId or shareUserId is
                // left out of the body rather than sent as null.
                RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObject.toJSONString(params));
                Request.Builder builderPost = new Request.Builder().url(host + "/user/info/shareInfo").addHeader("X-Litemall-Token", token).post(requestBody);
                processRequest(mainHandler, context, builderPost, new RequestCallback() {
                    @Override
                    public void networkUnavailable() {
                        callback.networkUnavailable();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        System.out.println("分享兑换请求返回成功");
                        JSONObject resultObj = (JSONObject) object;
                        JSONObject userInfo = resultObj.getJSONObject("userInfo");
                        LocalDataCenter.getInstance().updateUserInfo(userInfo.getLong("totalCleanSize"), userInfo.getDouble("totalQ"),
                                userInfo.getInteger("totalInvitation"), userInfo.getString("nickName"), userInfo.getString("avatarUrl"), userInfo.getInteger("records"));
                        callback.onSuccess(object);
                    }

                    @Override
                    public void onError(String message) {
                        // The server or transport message is replaced by a fixed text, so the
                        // caller cannot tell from it why the share failed.
                        callback.onError("分享兑换请求返回失败");
                    }
                }, null);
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


    /**
     * Asks the server, without a token, for rule sets newer than the local versions. Every outcome
     * except onError ends in onSuccess(null); the rules themselves reach the app only through
     * setqRules and the GreenDao tables.
     */
    public void queryRule(final Handler mainHandler, final Context context, final RequestCallback callback, SweetAlertDialog progressDialog, boolean forced) {

        System.out.println("==============从服务器查询规则： 强制？" + forced);
        String url = host + "/clean/config/list";
        List<ClUpdateInfo> clUpdateInfos = GreenDaoHelper.getInstance().queryUpdateInfo();
        if (clUpdateInfos != null) {
            // Send the local version of each rule set; 0 forces a full sync
            for (int i = 0; i < clUpdateInfos.size(); i++) {
                ClUpdateInfo clUpdateInfo = clUpdateInfos.get(i);
                // Example: local records for items a (time 100) and b (time 200) give
                // /clean/config/list?a=100&b=200, or ?a=0&b=0 when forced. With no records the URL
                // has no query string.
                String punctuation = ((i != 0) ? "&" : "?");
                if (forced) {
                    url = url + punctuation + clUpdateInfo.getItem() + "=" + 0;
                } else {
                    url = url + punctuation + clUpdateInfo.getItem() + "=" + clUpdateInfo.getLastUpdateTime();
                }
                System.out.println(url + "  ==> 本地规则版本信息：" + clUpdateInfo.getItem() + "--->" + clUpdateInfo.getLastUpdateTime());
            }
        }

        Request.Builder builder = new Request.Builder().url(url).get();
        processRequest(mainHandler, context, builder, new RequestCallback() {
            @Override
            public void networkUnavailable() {
                // Offline, the Q rules already stored locally are loaded into the application
                // object and the caller is told success, so it proceeds as if the sync had run.
                MyApplication.getApplication().setqRules(GreenDaoHelper.getInstance().queryQRules(null));
                System.out.println("网络不可用，使用本地则");
                callback.onSuccess(null);
            }

            @Override
            public void onSuccess(Object object) {
                JSONObject resultObj = (JSONObject) object;

                // An empty data object is treated as nothing to update; the local Q rules are
                // loaded exactly as in the offline case.
                if (resultObj.isEmpty()) {
                    MyApplication.getApplication().setqRules(GreenDaoHelper.getInstance().queryQRules(null));
                    System.out.println("请求规则成功:" + (resultObj.isEmpty() ? " 不需要更新" : object));
                    callback.onSuccess(null);
                    return;
                }
                if (resultObj.containsKey("qRule")) {
                    JSONArray qRules = resultObj.getJSONArray("qRule");
                    // Only a non-empty qRule array is stored, under the version from qRuleVersion,
                    // and the list updateQRule returns replaces the application's rules. When
                    // qRule is absent or empty, setqRules is not called by this reply and the
                    // application keeps what it held.
                    if (qRules != null && qRules.size() > 0 && !qRules.isEmpty()) {
                        long newVersion = resultObj.getLong("qRuleVersion");
                        List<ClCleanQRule> clCleanQRuleList = GreenDaoHelper.getInstance().updateQRule(newVersion, qRules);
                        MyApplication.getApplication().setqRules(clCleanQRuleList);
                        System.out.println("清理币计算规则 同步成功:" + newVersion);
                    } else {
                        System.out.println("清理币计算规则 不需要同步");
                    }
                }

                if (resultObj.containsKey("scanRule")) {
                    JSONArray scanRule = resultObj.getJSONArray("scanRule");
                    // Scan rules are written to the database under scanRuleVersion only; nothing
                    // in this method hands them to the application object.
                    if (scanRule != null && scanRule.size() > 0 && !scanRule.isEmpty()) {
                        long newVersion = resultObj.getLong("scanRuleVersion");
                        GreenDaoHelper.getInstance().updateScanRule(newVersion, scanRule);
                        System.out.println("扫描规则 同步成功:" + newVersion);
                    } else {
                        System.out.println("扫描规则 不需要同步");
                    }
                }
                callback.onSuccess(null);
            }

            @Override
            public void onError(String errorMessage) {
                // On error no local rules are loaded here; falling back is left to the caller.
                callback.onError(errorMessage);
                System.out.println("请求规则失败:" + errorMessage);
            }
        }, progressDialog);

    }


    /**
     * Sends the installed versionCode to the update-check endpoint and passes the caller's
     * callback straight through, so it receives the raw data field of the reply.
     */
    public void checkVersion(final Handler mainHandler, final Context context, final RequestCallback callback, SweetAlertDialog progressDialog) {
        PackageManager pm = context.getPackageManager();
        String pName = context.getPackageName();
        int version = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(pName, 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            callback.onError(e.toString());
        }

        String url = host + "/clean/config/checkUpdate?version=" + version;
        Request.Builder builder = new Request.Builder().url(url).get();
        processRequest(mainHandler, context, builder, callback, progressDialog);
    }


}
