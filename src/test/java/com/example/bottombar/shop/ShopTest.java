package com.example.bottombar.shop;


import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.bottombar.AppTest;
import com.example.bottombar.MyApplication;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;

import org.robolectric.Robolectric;

import java.util.function.Consumer;

/** Shop screens: logged in as the seed user; waits step the looper clock (endless animations and banners). */
abstract class ShopTest extends AppTest {

    static MyApplication app() {
        return MyApplication.getApplication();
    }

    /** Runs one request of the app's controllers and waits for its answer (the data, or the error text). */
    static Object call(Consumer<RequestCallback> request) {
        Object[] answer = {null};
        request.accept(new RequestCallback() {
            public void onSuccess(Object data) {
                answer[0] = data;
            }

            public void networkUnavailable() {
                answer[0] = "offline";
            }

            public void onError(String msg) {
                answer[0] = msg;
            }
        });
        await("answer", () -> answer[0] != null);
        return answer[0];
    }

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /** Logs in as the seed user through the app's LoginRequestController. */
    static void login() {
        call(c -> RequestController.getLoginRequestController().login(main(), app(), "13800000000", "123456", c, null));
    }

    /** Orders goods 10 (a 201 order) as the logged-in user, at address 1; the server's answer. */
    static JSONObject orderGoods10() {
        return (JSONObject) call(c -> RequestController.getOrderRequestController().submitOrder(main(), app(), 10, 110, 1, 1, c));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Runs what is posted, then lays the screen out on a tall window, so list rows below the fold exist too. */
    static boolean layout(Activity a) {
        idleFor(100);
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 12000);
        return true;
    }
}
