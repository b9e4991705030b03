/*
 * Tests city picking in SetCityActivity, reached either at launch or from the client tab's city
 * button. pick waits until the portal's two cities are loaded and laid out as rows, then clicks
 * the row whose text matches. Assertions read the saved city URL and name from the config
 * preferences, the operator held by AppContext and the activity started next. The last test stops
 * the portal to see the list emptied on resume.
 */
package com.allelin.domesticservice2.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.ui.user.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetCityActivityTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    /** Picks the row named city once the portal's list shows. */
    private void pick(Activity a, String city) throws Exception {
        ListView list = a.findViewById(R.id.list);
        // Both counts are needed: the rows must be laid out before getChildAt can read their text
        // views.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            if (city.equals(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.tv)).getText().toString())) {
                // If no row matches, nothing is clicked and the caller's later assertions fail
                // instead of this helper.
                shadowOf(list).performItemClick(i);
            }
        }
        AppRun.idle();
    }

    @Test
    public void pickFromLaunchSavesCityAndGoesToLogin() throws Exception {
        Activity a = run.launch();
        pick(a, "苏州");
        // The saved city URL equals the portal's base, so the listed city points back at the same
        // server.
        assertEquals(run.portal.base, run.config().getString("city_url", null));
        assertEquals("苏州", run.config().getString("city_name", null));
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.class, run.next().getClass());
    }

    /** From the client tab's city button: another city than the saved one clears the saved login. */
    @Test
    public void otherCityClearsLogin() throws Exception {
        // The saved city name is set to one other than the 苏州 picked below, so the pick counts as
        // a change.
        run.saved("13800000001", "abc123").config().edit().putString("city_name", "南京").commit();
        Activity main = run.launch();
        AppRun.click(main, R.id.id_tab_client);
        AppRun.click(main, R.id.id_btn_select_city);
        Activity a = run.next();
        pick(a, "苏州");
        // The phone is cleared to an empty string, not removed, since a removed key would read as
        // the null default.
        assertEquals("", run.config().getString("login_phone", null));
        assertNull(AppContext.getInstance().getOperator());
        assertTrue(a.isFinishing());
        // No further activity starts: the picker finishes back to main instead of opening login.
        assertNull(shadowOf(run.app).getNextStartedActivity());
    }

    /** Back on the list with the network gone: the rows of the earlier load go with their data. */
    @Test
    public void resumeWithoutNetworkEmptiesTheList() throws Exception {
        Activity a = run.launch();
        ListView list = a.findViewById(R.id.list);
        AppRun.waitFor(() -> list.getChildCount() == 2);
        run.portal.stop();
        // Returning to the list reloads it against the stopped portal; the load fails with the
        // toast and the rows are cleared.
        run.back(a);
        AppRun.toast("获取城市信息失败");
        AppRun.idle();
        assertEquals(0, list.getChildCount());
    }
}
