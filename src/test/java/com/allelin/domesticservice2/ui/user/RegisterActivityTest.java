/*
 * Registers a new phone from the login screen and then logs in with it. Along the way it checks
 * that requesting a code starts a seconds countdown on the button, that mismatched passwords are
 * refused, and that the portal stores the chosen password.
 */
package com.allelin.domesticservice2.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void registerThenLogin() throws Exception {
        String phone = "13900000009";
        Activity login = run.saved(null, null).launch();
        AppRun.click(login, R.id.id_btn_register);
        Activity a = run.next();
        assertEquals(RegisterActivity.class, a.getClass());

        AppRun.fill(a, R.id.id_et_phone, phone);
        AppRun.click(a, R.id.id_btn_obtain_check_code);
        Button code = a.findViewById(R.id.id_btn_obtain_check_code);
        // While the button text counts down in seconds, the button is disabled.
        AppRun.waitFor(() -> code.getText().toString().endsWith("秒"));
        assertFalse(code.isEnabled());

        AppRun.fill(a, R.id.id_et_check_code, run.portal.code(phone));
        AppRun.fill(a, R.id.id_et_password, "new123");
        // The confirmation differs by one character, which brings up the mismatch message before
        // the real submit.
        AppRun.fill(a, R.id.id_et_confirm_password, "new124");
        AppRun.click(a, R.id.id_btn_register);
        AppRun.toast("两次输入的密码不一致");

        AppRun.fill(a, R.id.id_et_confirm_password, "new123");
        AppRun.click(a, R.id.id_btn_register);
        AppRun.toast("注册成功");
        assertTrue(a.isFinishing());
        // The portal keeps the password as it was entered.
        assertEquals("new123", run.portal.vender(phone).get("pwd").getAsString());

        LoginActivityTest.login(login, phone, "new123");
        assertEquals(MainActivity.class, run.next().getClass());
    }
}
