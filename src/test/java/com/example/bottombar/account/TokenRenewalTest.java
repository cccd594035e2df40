package com.example.bottombar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.example.bottombar.AppTest;
import com.example.bottombar.MyApplication;
import com.example.bottombar.preference.MyPreference;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/** A stale token (errno 501) makes the client log in again once with the stored login and repeat the call. */
public class TokenRenewalTest extends AppTest {
    private static String userInfoWithStaleToken(String storedPassword) {
        MyPreference p = MyApplication.getApplication().getMyPreference();
        p.saveUsernameAndPassword("13800000000", storedPassword, 1L);
        p.saveTokenInfo("bogus", System.currentTimeMillis() + 3_600_000, 1L);
        AtomicReference<String> outcome = new AtomicReference<>();
        RequestController.getUserInfoRequestController().getUsreInfo(new Handler(Looper.getMainLooper()),
                MyApplication.getApplication(), new RequestCallback() {
                    public void onSuccess(Object data) {
                        outcome.set("ok " + ((JSONObject) data).getString("nickName"));
                    }

                    public void networkUnavailable() {
                        outcome.set("unavailable");
                    }

                    public void onError(String msg) {
                        outcome.set("error " + msg);
                    }
                });
        waitFor("an answer", () -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void staleTokenIsRenewedByLoggingInAgain() {
        assertEquals("ok 清理达人", userInfoWithStaleToken("123456"));
        String token = MyApplication.getApplication().getMyPreference().getToken();
        assertNotEquals("bogus", token);
        assertEquals(1L, (long) MyApplication.getApplication().getMyPreference().getUserId());

        assertEquals("error 账号密码不对", userInfoWithStaleToken("wrong1"));
    }
}
