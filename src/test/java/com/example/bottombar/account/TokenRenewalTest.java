/*
 * Calls the app's request controllers directly with a main-looper Handler and compares a one-line
 * string built from the callback that fired. A helper stores a login and an unusable token, so the
 * client has to log in again with the stored login. The tests check the renewed call, the failed
 * renewal on several controllers, and the missing-login case. The last test points processRequest
 * at a local JDK HttpServer that answers 200 with no body.
 */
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
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BiConsumer;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;

/** A stale token (errno 501) makes the client log in again once with the stored login and repeat the call; failures reach the caller. */
public class TokenRenewalTest extends AppTest {
    /**
     * The request may answer on another thread, so each callback writes into an AtomicReference,
     * and the poll waits until any one of the three has fired. onSuccess casts the data to
     * JSONObject and reads nickName, which fits the user-info call used here.
     */
    private static String answer(BiConsumer<Handler, RequestCallback> call) {
        AtomicReference<String> outcome = new AtomicReference<>();
        call.accept(new Handler(Looper.getMainLooper()), new RequestCallback() {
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

    private static String userInfoWithStaleToken(String storedPassword) {
        MyPreference p = MyApplication.getApplication().getMyPreference();
        // This login, 13800000000 with the given password and user id 1, is what the client uses
        // when the token is refused.
        p.saveUsernameAndPassword("13800000000", storedPassword, 1L);
        // The expiry is one hour ahead (3_600_000 ms), so the token looks current locally and only
        // the server's answer shows it is stale.
        p.saveTokenInfo("bogus", System.currentTimeMillis() + 3_600_000, 1L);
        return answer((h, cb) -> RequestController.getUserInfoRequestController().getUsreInfo(h, MyApplication.getApplication(), cb));
    }

    @Test
    public void staleTokenIsRenewedByLoggingInAgain() {
        // With the right stored password, the re-login succeeds and the call is repeated,
        // returning the nickname. The token is replaced and the user id stays 1.
        assertEquals("ok 清理达人", userInfoWithStaleToken("123456"));
        String token = MyApplication.getApplication().getMyPreference().getToken();
        assertNotEquals("bogus", token);
        assertEquals(1L, (long) MyApplication.getApplication().getMyPreference().getUserId());

        // With a wrong stored password the re-login fails, and its error text is what the caller
        // receives.
        assertEquals("error 账号密码不对", userInfoWithStaleToken("wrong1"));
    }

    @Test
    public void failedTokenAndMissingLoginReachTheCaller() {
        MyApplication app = MyApplication.getApplication();
        MyPreference p = app.getMyPreference();
        p.saveUsernameAndPassword("13800000000", "wrong1", 1L);
        // An expiry of 0 ms lies in the past.
        p.saveTokenInfo("old", 0, 1L);
        String failed = "error 账号密码不对";
        // Each of these six calls on four controllers has to pass the same failed re-login on to
        // its caller as the same error.
        assertEquals(failed, answer((h, cb) -> RequestController.getUserInfoRequestController().findUserAddressList(h, app, cb)));
        assertEquals(failed, answer((h, cb) -> RequestController.getOrderRequestController().submitOrder(h, app, 1, 1, 1, 1, cb)));
        assertEquals(failed, answer((h, cb) -> RequestController.getOrderRequestController().orderList(h, app, cb)));
        assertEquals(failed, answer((h, cb) -> RequestController.getOrderRequestController().confirmOrder(h, app, 1, cb)));
        assertEquals(failed, answer((h, cb) -> RequestController.getProductRequestController().checkExchange(h, app, 1, 1, cb)));
        assertEquals(failed, answer((h, cb) -> RequestController.getCleanRequestController().uploadShareInfo(h, app, cb, "SHARE", "WEIXIN", 1L, 0L)));

        // With the stored login removed there is nothing to log in with, which gives a different
        // error.
        p.removeUserInfo();
        assertEquals("error 登录信息不可用", answer((h, cb) -> RequestController.getUserInfoRequestController()
                .addUserAddress(h, app, "张三", "13800000000", 1, 2, 3, "路 1 号", cb)));
    }

    @Test
    public void emptyBodyIsAnError() throws Exception {
        // Port 0 lets the system choose a free port, read back later through getAddress; binding
        // to loopback keeps the server local.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", ex -> {
            // A length of -1 sends the 200 with no response body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        try {
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + empty.getAddress().getPort() + "/";
            // The builder is passed unbuilt with the full URL, and the last argument is null.
            assertEquals("error 后台返回数据格式错误，不包含状态码", answer((h, cb) -> RequestController.getCleanRequestController()
                    .processRequest(h, MyApplication.getApplication(), new Request.Builder().url(url), cb, null)));
        } finally {
            // Stopping in finally frees the port even when the assertion fails; 0 means no wait
            // for open exchanges.
            empty.stop(0);
        }
    }
}
