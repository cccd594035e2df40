/*
 * Opens each static text screen and checks its title and one known phrase of its body.
 * ContentActivity instead shows whatever its content extra carries.
 */
package com.example.bottombar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.bottombar.AppTest;
import com.example.bottombar.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TextScreensTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the screen, compares the custom_title text exactly, and checks the user_agreement
     * text only for a contained phrase. The screen's name goes into the failure message.
     */
    private static void assertPage(Class<? extends Activity> type, String title, String part) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        assertEquals(title, text(activity, R.id.custom_title));
        assertTrue(type.getSimpleName(), text(activity, R.id.user_agreement).contains(part));
    }

    @Test
    public void helpScreensShowTheirText() {
        assertPage(ProblemsActivity.class, "常见问题", "如何邀请好友");
        assertPage(RuleIntroduceActivity.class, "规则说明", "什么是清理币");
        assertPage(UserAgreementActivity.class, "用户协议", "《熊猫清理APP用户协议》");
        // UserProtocolActivity keeps its text under a different view id, so it is checked by its
        // opening lines instead.
        Activity protocol = Robolectric.buildActivity(UserProtocolActivity.class).setup().get();
        assertTrue(text(protocol, R.id.userprotocol).startsWith("《熊猫清理APP用户协议》\n\n欢迎您使用熊猫清理APP及服务！"));
    }

    @Test
    public void contentActivityShowsContentExtra() {
        // The extra is put under the key "content", and the screen must show it unchanged.
        Activity activity = Robolectric.buildActivity(ContentActivity.class,
                new Intent().putExtra("content", "订单已发货")).setup().get();
        assertEquals("订单已发货", text(activity, R.id.content));
    }
}
