/*
 * Exercises the login screen against run's portal: a successful login, refusals for bad input and
 * for a wrong password, and the hidden environment switch. A successful login is checked through
 * the saved config, the operator in AppContext, the two services started in order, and the upload
 * of an order stored locally before launch. login() is shared with the reset and register tests,
 * so they end on the same path.
 */
package com.allelin.domesticservice2.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.dbhelper.OrderDao;
import com.allelin.domesticservice2.core.dbhelper.OrderProcess;
import com.allelin.domesticservice2.ui.MainActivity;
import com.allelin.domesticservice2.ui.service.NewAppointedService;
import com.allelin.domesticservice2.ui.service.PositionService;
import com.allelin.domesticservice2.z.core.env.EnvUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    /** Fills phone and password on the login screen and clicks 登录. */
    static void login(Activity a, String phone, String pw) {
        AppRun.fill(a, R.id.id_et_phone, phone);
        AppRun.fill(a, R.id.id_et_password, pw);
        AppRun.click(a, R.id.id_btn_login);
    }

    @Test
    public void loginSavesStartsServicesUploadsAndOpensMain() throws Exception {
        // A local order in state 5 with start, done and recording payloads is stored before launch
        // so that logging in can upload it.
        OrderProcess pending = new OrderProcess();
        pending.setOrder_id("O5");
        pending.setOrder_state(5);
        pending.setStart_pic("c3RhcnQ=");
        pending.setDone_pic("ZG9uZQ==");
        pending.setRecording("bXAz");
        OrderDao dao = new OrderDao(run.app);
        dao.addOrder(pending);

        Activity a = run.saved(null, null).launch();
        login(a, "13800000001", "abc123");
        assertEquals(MainActivity.class, run.next().getClass());
        assertEquals("13800000001", run.config().getString("login_phone", null));
        assertEquals("abc123", run.config().getString("login_password", null));
        assertEquals("13800000001", AppContext.getInstance().getOperator().getPhone());
        // Services come back in start order: PositionService first, then NewAppointedService.
        Intent s1 = shadowOf(run.app).getNextStartedService(), s2 = shadowOf(run.app).getNextStartedService();
        assertEquals(PositionService.class.getName(), s1.getComponent().getClassName());
        assertEquals(NewAppointedService.class.getName(), s2.getComponent().getClassName());
        // The upload is done once the portal's order shows status 5 and no local rows in state 5
        // remain; the recording becomes an address on the portal's base.
        AppRun.waitFor(() -> "5".equals(run.portal.order("O5").get("statusId").getAsString()));
        AppRun.waitFor(() -> dao.queryByState(5).isEmpty());
        assertTrue(run.portal.order("O5").get("estimateRecord").getAsString().startsWith(run.portal.base));
    }

    /** A malformed phone is refused before any request (the button stays enabled); a wrong password shows the server's reason. */
    @Test
    public void refusesBadPhoneAndWrongPassword() throws Exception {
        Activity a = run.saved(null, null).launch();
        login(a, "1380000a", "abc123");
        AppRun.toast("电话号码无效");
        assertTrue(a.findViewById(R.id.id_btn_login).isEnabled());

        login(a, "13800000001", "wrong1");
        AppRun.toast("用户名或密码错误");
        // A refused login saves nothing, so the phone read back is still the given default.
        assertEquals("", run.config().getString("login_phone", ""));
        assertTrue(a.findViewById(R.id.id_btn_login).isEnabled());
    }

    /** Ten quick taps on the login image open the environment choice; no request is sent while the test one is on. */
    @Test
    public void hiddenEnvironmentSwitch() throws Exception {
        Activity a = run.saved(null, null).launch();
        // Item 0 turns test mode on and points the app away from the portal; item 1 brings it back
        // to the portal's base.
        chooseEnv(a, 0);
        assertTrue(EnvUtil.isTest());
        assertNotEquals(run.portal.base, AppContext.getInstance().getProtocolAndAuthority());
        chooseEnv(a, 1);
        assertEquals(false, EnvUtil.isTest());
        assertEquals(run.portal.base, AppContext.getInstance().getProtocolAndAuthority());
    }

    private static void chooseEnv(Activity a, int item) {
        for (int i = 0; i < 11; i++) {
            a.findViewById(R.id.ivLoginImage).performClick();
        }
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ListView list = d.getListView();
        // performItemClick needs the row's view, taken from the adapter for that position; the
        // position also serves as the id.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        // Idling lets the dismiss run before isShowing is checked.
        AppRun.idle();
        assertTrue(!d.isShowing());
    }
}
