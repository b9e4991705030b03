/*
 * Tests three background services: one that posts a notification when appointed orders grow, one
 * that reports the device's position to the vendor record, and one whose timer uploads finished
 * jobs stored in the local order database. `service` holds whichever service a test starts, and
 * `stop` destroys it. So every test must assign it, or the cleanup fails.
 */
package com.allelin.domesticservice2.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.core.dbhelper.OrderDao;
import com.allelin.domesticservice2.core.dbhelper.OrderProcess;
import com.allelin.domesticservice2.ui.order.wait.OrderWaitActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The services the auto-login starts: new-task notifications and position reports. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    private final AppRun run = new AppRun();
    private ServiceController<?> service;

    @After
    public void stop() {
        // Clears both service flags in the config, and clears the static device fix so it doesn't
        // reach the next test.
        run.config().edit().putBoolean("new_appointed", false).putBoolean("position_report", false).commit();
        service.destroy();
        LocationClient.setDeviceFix(null);
        run.stop();
    }

    @Test
    public void risingBespeakCountNotifiesAndOpensWaitingOrders() throws Exception {
        // Adds O98 so the server holds one more appointed order than the stored count of 1.
        JsonObject o = run.portal.order("O2").deepCopy();
        o.addProperty("id", "O98");
        run.portal.db.getAsJsonArray("orders").add(o);
        run.saved("13800000001", "abc123").config().edit().putInt("new_appointed_count", 1).commit();
        run.launch();
        service = run.service(NewAppointedService.class);
        NotificationManager nm = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with id 0 once the service has compared the counts.
        AppRun.waitFor(() -> shadowOf(nm).getNotification(0) != null);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("您有1条新任务", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The text says one new task, the difference from 1 to 2, and the stored count is raised
        // to the new total.
        assertEquals(2, run.config().getInt("new_appointed_count", 0));
        // The notification's content intent opens the waiting-orders screen.
        assertEquals(OrderWaitActivity.class, run.start(shadowOf(n.contentIntent).getSavedIntent()).getClass());
    }

    @Test
    public void deviceFixIsReported() throws Exception {
        BDLocation fix = new BDLocation();
        fix.setLatitude(32.1);
        fix.setLongitude(118.9);
        // Set before launch so the position service reads this fix.
        LocationClient.setDeviceFix(fix);
        run.saved("13800000001", "abc123").launch();
        service = run.service(PositionService.class);
        JsonObject v = run.portal.vender("13800000001");
        // Waits until the service has written the fix's latitude onto the vendor record.
        AppRun.waitFor(() -> v.get("lat").getAsDouble() == 32.1);
        assertEquals(118.9, v.get("lng").getAsDouble(), 0);
    }

    /** Nothing in the app starts it: started as the host would, its timer uploads stored finished jobs after a minute;
     *  one the server refuses (O4, not started there) stays stored and does not hold back the next. */
    @Test
    public void storedFinishedJobsAreUploadedByTheTimer() throws Exception {
        OrderProcess p = run.finishedJob();
        p.setBlood_hign(131);
        OrderDao dao = new OrderDao(run.app);
        OrderProcess refused = new OrderProcess();
        refused.setOrder_id("O4");
        refused.setOrder_state(5);
        // The refused job is stored before `p`, so the test shows that a failure does not stop
        // later jobs.
        dao.addOrder(refused);
        dao.addOrder(p);
        // Created and started by hand, since nothing in the app starts this service.
        service = Robolectric.buildService(AutoUploadMessService.class).create().startCommand(0, 1);
        // Polls for up to 9000 rounds of idle plus 10 ms, about 90 seconds, because the timer
        // waits a minute before its first upload.
        for (int i = 0; i < 9000 && dao.queryById("O3").getOrder_state() != 7; i++) {
            AppRun.idle();
            Thread.sleep(10);
        }
        // State 7 marks an uploaded job; the refused O4 keeps state 5.
        assertEquals(7, dao.queryById("O3").getOrder_state());
        assertEquals(5, dao.queryById("O4").getOrder_state());
        assertEquals("5", run.portal.order("O3").get("statusId").getAsString());
        // The stored blood value of 131 arrives on the server's order as `pressureHigh`.
        assertEquals(131, run.portal.order("O3").get("pressureHigh").getAsInt());
    }
}
