/*
 * Checks which screen the app opens at launch for each saved state. With nothing saved it opens
 * the city picker, and with only a city saved it opens login. With a city and a login saved it
 * opens the main screen and starts two background services. Further tests cover a failing startup
 * data load, an interrupted permission request and the flash screen finishing itself. Each test's
 * AppRun is stopped in the After method, whether the test passes or fails.
 */
package com.allelin.domesticservice2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.ui.city.SetCityActivity;
import com.allelin.domesticservice2.ui.service.NewAppointedService;
import com.allelin.domesticservice2.ui.service.PositionService;
import com.allelin.domesticservice2.ui.user.LoginActivity;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void noCityOpensCityPicker() throws Exception {
        assertEquals(SetCityActivity.class, run.launch().getClass());
    }

    @Test
    public void savedCityOnlyOpensLogin() throws Exception {
        assertEquals(LoginActivity.class, run.saved(null, null).launch().getClass());
    }

    @Test
    public void savedLoginOpensMainAndStartsServices() throws Exception {
        Activity a = run.saved("13800000001", "abc123").launch();
        assertEquals(MainActivity.class, a.getClass());
        Set<String> started = new HashSet<>();
        // Started services are drained one per poll into a set. The order in which the two start,
        // and polls of an empty queue, do not matter; the wait ends once both distinct names are
        // seen.
        AppRun.waitFor(() -> {
            Intent i = shadowOf(run.app).getNextStartedService();
            if (i != null) started.add(i.getComponent().getClassName());
            return started.size() == 2;
        });
        assertTrue(started.contains(PositionService.class.getName()));
        assertTrue(started.contains(NewAppointedService.class.getName()));
    }

    /** The portal answers with an empty status table: three tries, then the toast, and no screen opens. */
    @Test
    public void emptyTablesShowFailureToast() throws Exception {
        // Replacing the statuses table with an empty array before welcome() makes the startup data
        // load come back empty.
        run.portal.db.add("statuses", new JsonArray());
        run.saved(null, null).welcome();
        AppRun.toast("获取初始化数据失败");
        AppRun.idle();
        // Null means no activity was started after the toast, so the app did not leave the welcome
        // screen.
        assertNull(shadowOf(run.app).getNextStartedActivity());
    }

    /** The system's permission dialog is interrupted: empty results, so the app shows its permission dialog instead of going on. */
    @Test
    public void interruptedPermissionRequestIsNoGrant() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The request code is taken from the activity's last permission request, so the result
        // answers that request with empty permission and grant arrays.
        welcome.onRequestPermissionsResult(shadowOf(welcome).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        AppRun.idle();
        assertNotNull(ShadowDialog.getLatestDialog()); // 权限 dialog: to the settings, or cancel
    }

    @Test
    public void flashActivityOpensAndFinishes() {
        // setup() runs create through resume, and FlashActivity must already have called finish by
        // then.
        assertTrue(Robolectric.buildActivity(FlashActivity.class).setup().get().isFinishing());
    }
}
