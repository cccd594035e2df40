/*
 * Drives the profile page that SecondActivity shows at page index 2, under Robolectric. It checks
 * what the page shows from the stored login and summary, the screens its entries start, and its
 * update and logout dialogs. Each test first calls openMine, which may seed the stored login and
 * summary, then pauses choreographer frames and builds the activity. The helpers text and click
 * read the page's views and tap them, and click hands back the intent that the tap started.
 */
package com.example.bottombar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.bottombar.AppTest;
import com.example.bottombar.LoginActivity;
import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.activity.OrderActivity;
import com.example.bottombar.activity.ProblemsActivity;
import com.example.bottombar.activity.RuleIntroduceActivity;
import com.example.bottombar.activity.SecondActivity;
import com.example.bottombar.activity.ShareMenuActivity;
import com.example.bottombar.activity.UserAgreementActivity;
import com.example.bottombar.activity.UserProtocolActivity;
import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.utils.greendao.GreenDaoHelper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;


public class Fragment4Test extends AppTest {

    private SecondActivity activity;

    /**
     * With storedLoginAndSummary true, the login and a user summary are saved before the activity
     * is built, so the page can render them when it is created. The summary holds 3L << 20 bytes,
     * 12.345, 4, a nickname and 7, which showsStoredSummary reads back as "3.15MB", "12.35", "4人"
     * and "7次".
     */
    private void openMine(boolean storedLoginAndSummary) {
        if (storedLoginAndSummary) {
            MyApplication.getApplication().getMyPreference().saveUsernameAndPassword("13800000000", "123456", 1L);
            GreenDaoHelper.getInstance().updateOrAddUserSummary(3L << 20, 12.345, 4, "小熊", null, 7);
        }
        // Frames are paused before setup, and idleFor(200) afterwards lets the work posted during
        // creation run.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(SecondActivity.class,
                new Intent().putExtra(SecondActivity.HANDLER_PAGE_INDEX, 2)).setup().get();
        idleFor(200);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent the tap started, or null if it started none. entriesOpenTheirScreens
     * expects null for the header of a logged-in user.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        idleFor(100);
        return nextStarted();
    }

    @Test
    public void showsStoredSummary() {
        openMine(true);
        assertEquals("小熊", text(R.id.mine_nickname));
        // 12.345 is shown with two decimals. 3L << 20 is 3,145,728 bytes, which is 3.145728
        // million and is shown rounded as "3.15MB".
        assertEquals("12.35", text(R.id.mine_total_q));
        assertEquals("3.15MB", text(R.id.mine_total_clean));
        assertEquals("4人", text(R.id.mine_invitation));
        assertEquals("7次", text(R.id.mine_records));
    }

    @Test
    public void fetchesMissingSummaryAndShowsIt() {
        // the singleton outlives tests: a fetch another test's logout left unanswered would block this one
        LocalDataCenter.getInstance().getUserInfoFromRemote = false;
        // Only the login is stored, not the summary, so the page first shows the phone number as
        // the nickname and then replaces it with the values from the fetched summary.
        MyApplication.getApplication().getMyPreference().saveUsernameAndPassword("13800000000", "123456", 1L);
        openMine(false);
        assertEquals("13800000000", text(R.id.mine_nickname));
        await("summary message", () -> text(R.id.mine_nickname).equals("清理达人"));
        assertEquals("100.00", text(R.id.mine_total_q));
        assertEquals("3次", text(R.id.mine_records));
    }

    @Test
    public void entriesOpenTheirScreens() {
        openMine(true);
        int[] orders = {R.id.mine_order_undeliver, R.id.mine_order_unreceive, R.id.mine_order_all};
        // The three order entries start the same OrderActivity and differ only in the "index"
        // extra, which equals the entry's position in this array: 0, 1 and 2.
        for (int i = 0; i < orders.length; i++) {
            Intent started = click(orders[i]);
            assertEquals(OrderActivity.class.getName(), className(started));
            assertEquals(i, started.getIntExtra("index", -1));
        }
        assertEquals(ShareMenuActivity.class.getName(), className(click(R.id.mine_invite)));
        assertEquals(ProblemsActivity.class.getName(), className(click(R.id.mine_problems)));
        assertEquals(RuleIntroduceActivity.class.getName(), className(click(R.id.mine_rules)));
        assertEquals(UserAgreementActivity.class.getName(), className(click(R.id.mine_agreement)));
        assertEquals(UserProtocolActivity.class.getName(), className(click(R.id.mine_protocol)));
        // When logged in, tapping the header starts no screen.
        assertNull(click(R.id.mine_header));
    }

    @Test
    public void withoutLoginEntriesOpenLogin() {
        openMine(false);
        assertEquals("点击登录", text(R.id.mine_nickname));
        assertEquals(View.GONE, activity.findViewById(R.id.mine_logout).getVisibility());
        // Without a stored login, each of these entries starts LoginActivity instead of its own
        // screen.
        for (int id : new int[]{R.id.mine_header, R.id.mine_order_all, R.id.mine_invite}) {
            assertEquals(LoginActivity.class.getName(), className(click(id)));
        }
    }

    /**
     * Waits until the latest dialog is a SweetAlertDialog that is showing and has this title, so a
     * dialog from an earlier step, or one not yet shown, does not match.
     */
    private static SweetAlertDialog dialog(String title) {
        await(title, () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText())
                && ShadowDialog.getLatestDialog().isShowing());
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void checkForUpdateShowsServersAnswer() {
        openMine(true);
        click(R.id.mine_check_update);
        // The dialog's content comes from the server's answer, so dialog waits for the title
        // rather than reading the dialog right after the tap.
        assertTrue(dialog("检查更新").getContentText().startsWith("发现新版本(2)"));
    }

    @Test
    public void logOutAfterConfirmClearsLoginAndOpensLogin() {
        openMine(true);
        click(R.id.mine_logout);
        // The logout dialog only asks; its confirm button is what triggers the logout.
        dialog("退出登录").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent[] started = new Intent[1];
        // LoginActivity starts only after the logout completes, so the test polls for it. The
        // one-element array lets the lambda hand the intent out.
        await("login screen", () -> (started[0] = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), className(started[0]));
        // Logout leaves an empty stored username and a null token, and finishes the activity.
        assertEquals("", MyApplication.getApplication().getMyPreference().getUsername());
        assertNull(MyApplication.getApplication().getMyPreference().getToken());
        assertTrue(activity.isFinishing());
    }
}
