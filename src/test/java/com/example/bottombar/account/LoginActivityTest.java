/*
 * Drives LoginActivity through its views. A helper fills the mobile and password fields and clicks
 * login, and a shared assertion waits for the activity to finish. That assertion then checks that
 * SecondActivity was started and that the preference and the local user-summary table hold the
 * logged-in user. The code-login test switches the form first and takes its code straight from the
 * test server instead of tapping getCode.
 */
package com.example.bottombar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.example.bottombar.AppTest;
import com.example.bottombar.LoginActivity;
import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.activity.SecondActivity;
import com.example.bottombar.preference.MyPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Log in with mobile + password or mobile + SMS code; empty fields and a wrong password are refused. */
public class LoginActivityTest extends AppTest {
    /**
     * Returns right after the click: any server reply comes later, so callers either wait or read
     * a toast that the form raises synchronously.
     */
    private LoginActivity login(String mobile, String password) {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) a.findViewById(R.id.ll_usernamelogin)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.bt_login).performClick();
        return a;
    }

    /**
     * secret is what the preference must keep as the password: the typed password for password
     * login, or the SMS code for code login. User id 1 and nickname 清理达人 are the values expected
     * for 13800000000.
     */
    private static void assertLoggedIn(LoginActivity a, String secret) {
        waitFor("SecondActivity", a::isFinishing);
        assertEquals(SecondActivity.class.getName(), className(nextStarted()));
        MyPreference p = MyApplication.getApplication().getMyPreference();
        assertEquals(1L, (long) p.getUserId());
        assertNotNull(p.getToken());
        assertEquals(secret, p.getPassword());
        assertEquals("清理达人", MyApplication.getApplication().getDaoSession().getClUserSummaryInfoDao().load(1L).getNickName());
    }

    @Test
    public void passwordLoginOpensSecondActivity() {
        assertLoggedIn(login("13800000000", "123456"), "123456");
    }

    @Test
    public void codeLoginOpensSecondActivity() {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        // Switches the form to code login before the fields are filled.
        a.findViewById(R.id.login_form_code).performClick();
        ((EditText) a.findViewById(R.id.ll_usernamelogin)).setText("13800000000");
        // Asking the server for the code directly skips the getCode button and its wait.
        String code = server.issueCode("13800000000");
        ((EditText) a.findViewById(R.id.et_code)).setText(code);
        a.findViewById(R.id.bt_login).performClick();
        assertLoggedIn(a, code);
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreToasted() {
        // Empty mobile and empty password are refused before any request, so their toasts can be
        // read right after the click. The wrong password needs the server's answer, hence the wait
        // below.
        login("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login("13800000000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login("13800000000", "654321");
        waitFor("error toast", () -> "账号密码不对".equals(ShadowToast.getTextOfLatestToast()));
        // Null means none of the three attempts opened another screen.
        assertNull(nextStarted());
    }
}
