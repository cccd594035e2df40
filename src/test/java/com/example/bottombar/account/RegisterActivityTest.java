/*
 * Covers RegisterActivity through its views. A shared helper stores an inviter id, fills a new
 * mobile number, taps getCode, and waits for the code and the countdown. It then sets matching
 * passwords and registers, ending on SecondActivity. Two tests check what becomes of the stored
 * inviter id when the invitation is accepted or refused, and a third feeds bad rows through the
 * form's checks.
 */
package com.example.bottombar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.bottombar.AppTest;
import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.activity.RegisterActivity;
import com.example.bottombar.activity.SecondActivity;
import com.example.bottombar.preference.MyPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Register with the SMS code the app fills in; an invitation is reported; the form's checks refuse bad input. */
public class RegisterActivityTest extends AppTest {
    /**
     * Casts to EditText, so id must name an EditText in the activity's layout or a
     * ClassCastException is thrown.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Works for any TextView, so it reads EditText fields and Button labels alike.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void registerWithInviter(long inviterId) {
        // Saved before the screen is set up, so it is already in place when registration runs.
        MyApplication.getApplication().getMyPreference().saveInviterId(inviterId);
        RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
        type(a, R.id.re_user_name, "13900000001");
        Button getCode = a.findViewById(R.id.getCode);
        getCode.performClick();
        // The button is disabled at once on click, before any code has come back.
        assertFalse(getCode.isEnabled());
        waitFor("code filled in", () -> text(a, R.id.et_code).length() == 6);
        // The pattern 5\dS matches 50S to 59S, so the countdown has started and is still within
        // its first ten seconds.
        waitFor("countdown", () -> getCode.getText().toString().matches("5\\dS"));
        type(a, R.id.re_password, "abcdef");
        type(a, R.id.re_password_again, "abcdef");
        a.findViewById(R.id.bt_register).performClick();
        waitFor("SecondActivity", a::isFinishing);
        assertEquals(SecondActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void registersWithFilledInCodeAndReportsInvitation() {
        MyPreference p = MyApplication.getApplication().getMyPreference();
        registerWithInviter(1);
        // The new account is expected to get id 2; the stored username is the typed mobile number.
        assertEquals(2L, (long) p.getUserId());
        assertEquals("13900000001", p.getUsername());
        waitFor("inviter id cleared", () -> p.getInviterId() == 0);   // cleared on the request's thread, after finish()
        assertEquals("用户0001", MyApplication.getApplication().getDaoSession().getClUserSummaryInfoDao().load(2L).getNickName());
    }

    @Test
    public void refusedInvitationStillOpensSecondActivity() {
        registerWithInviter(99);
        // Inviter 99 is refused, yet registration still ends on SecondActivity, and the stored
        // inviter id stays 99 instead of being cleared to 0.
        assertEquals(99L, (long) MyApplication.getApplication().getMyPreference().getInviterId());
    }

    @Test
    public void badInputIsRefused() {
        RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
        // Each row holds mobile, password, repeat, code and the expected toast, and breaks one
        // rule only: a 10-digit mobile, a 5-character password, a mismatched repeat, or a 5-digit
        // code.
        String[][] cases = {{"1390000000", "abcdef", "abcdef", "123456", "请输入正确格式的手机号"},
                {"13900000001", "abcde", "abcde", "123456", "请输入6-8位密码"},
                {"13900000001", "abcdef", "abcdeg", "123456", "两次密码不一致"},
                {"13900000001", "abcdef", "abcdef", "12345", "请输入正确的验证码"}};
        // Every field is retyped on each round on the same screen, so nothing from the previous
        // row carries into the next.
        for (String[] c : cases) {
            type(a, R.id.re_user_name, c[0]);
            type(a, R.id.re_password, c[1]);
            type(a, R.id.re_password_again, c[2]);
            type(a, R.id.et_code, c[3]);
            a.findViewById(R.id.bt_register).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        type(a, R.id.re_user_name, "1390000000");
        // getCode checks the mobile number too and refuses the 10-digit one with the same toast.
        a.findViewById(R.id.getCode).performClick();
        assertEquals("请输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
        // A second of idling gives any delayed work time to run before checking that nothing was
        // started.
        idleFor(1000);
        assertNull(nextStarted());
    }
}
