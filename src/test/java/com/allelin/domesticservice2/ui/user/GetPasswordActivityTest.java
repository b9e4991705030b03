/*
 * Walks the forgotten-password path from the login screen: requests a code for a phone, reads that
 * code from the portal, sets a new password, then logs in with it on the login screen that stayed
 * open underneath.
 */
package com.allelin.domesticservice2.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetPasswordActivityTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void resetThenLogin() throws Exception {
        String phone = "13800000002";
        Activity login = run.saved(null, null).launch();
        AppRun.click(login, R.id.id_btn_miss_pwd);
        Activity a = run.next();
        assertEquals(GetPasswordActivity.class, a.getClass());

        AppRun.fill(a, R.id.id_et_phone, phone);
        AppRun.click(a, R.id.id_btn_obtain_check_code);
        AppRun.toast("发送成功，请接收短信");
        // The portal keeps the code it sent for this phone, so the check matches.
        AppRun.fill(a, R.id.id_et_check_code, run.portal.code(phone));
        AppRun.fill(a, R.id.id_et_password, "xyz789");
        AppRun.fill(a, R.id.id_et_confirm_password, "xyz789");
        AppRun.click(a, R.id.id_btn_modify);
        AppRun.toast("修改密码成功");
        assertTrue(a.isFinishing());

        // The reset screen has finished, so the new password is tried on the original login
        // activity.
        LoginActivityTest.login(login, phone, "xyz789");
        assertEquals(MainActivity.class, run.next().getClass());
    }
}
