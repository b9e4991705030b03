/*
 * Drives the me tab of a logged-in main screen against the portal held by run, and checks both
 * what the screen shows and what the portal recorded. Each test reaches the tab through me(),
 * which launches with a saved login, opens the tab, waits for its layout and clears the recorded
 * service starts. The main field is set there so later steps can press back on it or check that it
 * is finishing. Replies arrive asynchronously, so results are polled with AppRun.waitFor, and
 * stop() ends run after every test.
 */
package com.allelin.domesticservice2.ui.sub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.ui.service.ApkUpdateService;
import com.allelin.domesticservice2.ui.service.NewAppointedService;
import com.allelin.domesticservice2.ui.service.PositionService;
import com.allelin.domesticservice2.ui.user.LoginActivity;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

/**
 * The me tab: daily sign-in, app update, sharing the download link, logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SubMeFragmentTest {

    private final AppRun run = new AppRun();
    private Activity main;

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void signInGivesTwoPointsOncePerDay() throws Exception {
        View me = me();
        TextView points = (TextView) me.findViewById(R.id.id_tv_points_des);
        me.findViewById(R.id.id_btn_sign).performClick();
        // Sign-in answers asynchronously, so the points text is polled until it shows 152, the
        // total after the +2 that the popup reports.
        AppRun.waitFor(() -> points.getText().toString().equals("152分"));
        // The reward popup closes without any action from the test, and the second click waits
        // until it is gone.
        PopupWindow popup = shadowOf(run.app).getLatestPopupWindow();
        assertEquals("+2积分", ((TextView) popup.getContentView().findViewById(R.id.id_tv_points)).getText().toString());
        AppRun.waitFor(() -> !popup.isShowing());

        me.findViewById(R.id.id_btn_sign).performClick();
        // A second sign-in on the same day gets the 今天已经签到 toast and leaves both the screen and
        // the portal's record at 152.
        AppRun.waitFor(() -> "今天已经签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("152分", points.getText().toString());
        assertEquals(152, run.portal.vender("13800000001").get("points").getAsInt());
    }

    @Test
    public void signInReplyAfterLeavingStillCountsThePoints() throws Exception {
        me().findViewById(R.id.id_btn_sign).performClick();
        // Main is left with two back presses and destroyed right after the click, before any reply
        // is awaited; the operator held by AppContext must still reach 152.
        main.onBackPressed();
        main.onBackPressed();
        run.destroy(main);
        AppRun.waitFor(() -> AppContext.getInstance().getOperator().getPoints() == 152);
    }

    @Test
    public void newerServerVersionIsDownloadedAndInstalled() throws Exception {
        View me = me();
        TextView version = (TextView) me.findViewById(R.id.id_tv_apk_update_des);
        AppRun.waitFor(() -> version.getText().toString().equals("1.1"));
        // External storage is reported mounted before the click that starts the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Random bytes make the later byte-for-byte comparison prove that the installed file is
        // exactly this download.
        byte[] apk = new byte[100_000];
        new java.util.Random().nextBytes(apk);
        run.portal.files.put("/domestic/ssheUploadFile/apk/servant.apk", apk);
        me.findViewById(R.id.id_btn_apk_update).performClick();
        // Robolectric only records startService calls, so the requested ApkUpdateService is driven
        // here through run.
        run.service(ApkUpdateService.class);

        // The one-element array lets the polling lambda keep the intent it found.
        Intent[] got = new Intent[1];
        AppRun.waitFor(() -> (got[0] = shadowOf(run.app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", got[0].getType());
        assertArrayEquals(apk, Files.readAllBytes(new java.io.File(got[0].getData().getPath()).toPath()));
        NotificationManager nm = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id it was posted under, which is the layout
        // resource id.
        Notification n = shadowOf(nm).getNotification(R.layout.notification_item);
        assertEquals("下载完成，点击安装", n.tickerText.toString());
        // The RemoteViews are inflated into a throwaway FrameLayout so their percentage text can
        // be read; the last progress shown is 99%.
        View shown = n.contentView.apply(run.app, new FrameLayout(run.app));
        assertEquals("99%", ((TextView) shown.findViewById(R.id.notificationPercent)).getText().toString());
    }

    /** No file at the address: the download fails, the notification is posted again as failed and dismissable, the
     *  service stops; a restart by the system (no intent) stops again. */
    @Test
    public void failedDownloadPostsItsEnd() throws Exception {
        View me = me();
        TextView version = (TextView) me.findViewById(R.id.id_tv_apk_update_des);
        AppRun.waitFor(() -> version.getText().toString().equals("1.1"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the file removed, the portal has nothing to serve, so the download request fails.
        run.portal.files.remove("/domestic/ssheUploadFile/apk/servant.apk");
        me.findViewById(R.id.id_btn_apk_update).performClick();
        ApkUpdateService s = run.service(ApkUpdateService.class).get();
        NotificationManager nm = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        long posted = nm.getActiveNotifications()[0].getPostTime();
        SystemClock.sleep(1000); // the host keeps the posted object itself: only a later post time shows a re-post
        AppRun.waitFor(() -> shadowOf(s).isStoppedBySelf());
        StatusBarNotification n = nm.getActiveNotifications()[0];
        assertTrue(n.getPostTime() > posted);
        assertEquals("下载失败", n.getNotification().tickerText.toString());
        // The flags must equal FLAG_AUTO_CANCEL exactly, so no flag that keeps the notification in
        // place is left set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.getNotification().flags);
        // A separate instance gets the null intent, so the stopped service under test is
        // untouched; START_NOT_STICKY tells the system not to recreate it.
        assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(ApkUpdateService.class).create().get()
                .onStartCommand(null, Service.START_FLAG_RETRY, 1));
    }

    @Test
    public void sameVersionIsNotDownloaded() throws Exception {
        // Replaces the portal's version, which is 1.1 in the other tests, with 1.0.
        run.portal.db.add("appVersion", new JsonPrimitive("1.0"));
        View me = me();
        TextView version = (TextView) me.findViewById(R.id.id_tv_apk_update_des);
        AppRun.waitFor(() -> version.getText().toString().equals("1.0"));
        me.findViewById(R.id.id_btn_apk_update).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // me() cleared earlier starts, so any service found here would have come from this click.
        assertEquals(null, shadowOf(run.app).getNextStartedService());
    }

    @Test
    public void shareSendsTheDownloadLink() throws Exception {
        me().findViewById(R.id.id_btn_tell_friends).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share chooser carries the ACTION_SEND intent in EXTRA_INTENT; its text ends with the
        // same apk address the update tests download.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(run.portal.base + "/domestic/ssheUploadFile/apk/servant.apk"));
    }

    @Test
    public void logoutClearsTheLoginAndClosesMain() throws Exception {
        me().findViewById(R.id.id_btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout is complete once main finishes: the operator is gone, the saved phone is blanked,
        // position reporting is off, and both services are stopped in this order.
        AppRun.waitFor(main::isFinishing);
        assertEquals(null, AppContext.getInstance().getOperator());
        assertEquals("", run.config().getString("login_phone", null));
        assertEquals(false, run.config().getBoolean("position_report", true));
        assertEquals(PositionService.class.getName(), shadowOf(run.app).getNextStoppedService().getComponent().getClassName());
        assertEquals(NewAppointedService.class.getName(), shadowOf(run.app).getNextStoppedService().getComponent().getClassName());
        // With the login cleared, a fresh launch lands on LoginActivity.
        assertEquals(LoginActivity.class, run.launch().getClass());
    }

    private View me() throws Exception {
        View me = me(run);
        main = (Activity) me.getContext();
        return me;
    }

    /** 张阿姨's saved login, the app started, the me tab clicked: its view. */
    public static View me(AppRun run) throws Exception {
        Activity main = run.saved("13800000001", "abc123").launch();
        main.findViewById(R.id.id_tab_me).performClick();
        // The tab's layout appears only after the click is processed, so it is polled for.
        AppRun.waitFor(() -> main.findViewById(R.id.id_ll_me) != null);
        // Clearing here means getNextStartedService in a test sees only what that test's own
        // clicks start.
        shadowOf(run.app).clearStartedServices();
        return main.findViewById(R.id.id_ll_me);
    }
}
