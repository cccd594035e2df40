/*
 * Runs the forgot-password screen to the end, then logs in on a fresh LoginActivity with the same
 * mobile number and the new password. The second half passes only if the reset took effect. The
 * type and text helpers are shared from RegisterActivityTest.
 */
package com.example.bottombar.account;

import static com.example.bottombar.account.RegisterActivityTest.text;
import static com.example.bottombar.account.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;

import com.example.bottombar.AppTest;
import com.example.bottombar.LoginActivity;
import com.example.bottombar.R;
import com.example.bottombar.activity.ForgetPasswordActivity;
import com.example.bottombar.activity.SecondActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Reset the password with the SMS code the app fills in, then log in with the new password. */
public class ForgetPasswordActivityTest extends AppTest {
    @Test
    public void resetThenLogInWithNewPassword() {
        ForgetPasswordActivity f = Robolectric.setupActivity(ForgetPasswordActivity.class);
        type(f, R.id.re_user_name, "13800000000");
        f.findViewById(R.id.getCode).performClick();
        // The code is written into the field some time after the getCode click. Polling for six
        // characters waits for it instead of reading the field at once.
        waitFor("code filled in", () -> text(f, R.id.et_code).length() == 6);
        type(f, R.id.re_password, "newpass");
        type(f, R.id.re_password_again, "newpass");
        f.findViewById(R.id.bt_register).performClick();
        // The activity finishing is the sign that the reset went through; only after that is the
        // started intent checked.
        waitFor("LoginActivity", f::isFinishing);
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));

        // A new LoginActivity is built directly; the intent checked above is only compared by
        // class name and is not used to launch it.
        LoginActivity l = Robolectric.setupActivity(LoginActivity.class);
        type(l, R.id.ll_usernamelogin, "13800000000");
        type(l, R.id.et_password, "newpass");
        l.findViewById(R.id.bt_login).performClick();
        // The login screen finishing means the new password was accepted.
        waitFor("SecondActivity", l::isFinishing);
        assertEquals(SecondActivity.class.getName(), className(nextStarted()));
    }
}
