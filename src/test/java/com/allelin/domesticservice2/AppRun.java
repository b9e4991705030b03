package com.allelin.domesticservice2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.allelin.domesticservice2.core.dbhelper.OrderProcess;
import com.allelin.domesticservice2.core.net.UploadUtils;
import com.allelin.domesticservice2.ui.WelcomeActivity;
import com.allelin.domesticservice2.utils.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import portal.PortalServer;

/**
 * Test host: starts the portal replacement, points the app at it, and plays Android's part — the launcher
 * intent, the user granting the permissions, and starting each activity the app asks for.
 */
public class AppRun {

    /**
     * A new portal per AppRun; stop() must be called to shut it down.
     */
    public final PortalServer portal = PortalServer.start();
    public final Application app = RuntimeEnvironment.getApplication();

    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    public AppRun() {
        // frames (and the welcome screen's endless animation) run only as the clock moves on
        ShadowChoreographer.setPaused(true);
        PortalServer.zone = java.util.TimeZone.getDefault().getID(); // server and phone in one zone
        // Both URLs point at the local portal; set in the constructor so they are in place before
        // launch() reads them.
        Constant.PORTAL_URL = portal.base + Constant.SERVICE_URL;
        Constant.APP_SERVER_URL = portal.base;
    }

    public void stop() {
        // what the last click posted (ButterKnife re-enables clicks so) runs before the looper is reset
        idle();
        portal.stop();
    }

    /** What an earlier run of the app left in the "config" preferences: the chosen city, and a login if phone is not null. */
    public AppRun saved(String phone, String password) {
        // commit writes synchronously, so the values are stored before the app reads them on
        // launch.
        config().edit().putString("city_url", portal.base).commit();
        if (phone != null) {
            config().edit().putString("login_phone", phone).putString("login_password", password).commit();
        }
        return this;
    }

    public android.content.SharedPreferences config() {
        return app.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** Launches WelcomeActivity with every declared permission granted, and follows it to the screen it opens. */
    public Activity launch() throws Exception {
        welcome();
        return next();
    }

    /** Launches WelcomeActivity with every declared permission granted. */
    public Activity welcome() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants everything the manifest requests, so no permission prompt holds up the welcome
        // screen.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** Starts the next activity the app asked for, waiting for it up to 10 s. */
    public Activity next() throws Exception {
        Intent[] intent = new Intent[1];
        // A one-slot array, because the lambda can only capture effectively final locals.
        waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        return start(intent[0]);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        // The intent needs an explicit component; the class is loaded from its name.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        Activity a = c.get();
        // Kept so back() and destroy() can drive this activity later; only activities started here
        // are in the map.
        controllers.put(a, c);
        idle();
        return a;
    }

    /** Hands the finished activity's result to the activity that started it for a result. */
    public static void result(Activity from, Activity to) {
        // from's own intent identifies which startActivityForResult request this result answers.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** The user is back on a (started by this run): it pauses and resumes. */
    public void back(Activity a) {
        // a must have been started through start(), or the map has no controller for it.
        controllers.get(a).pause().resume();
        idle();
    }

    /** A finger drag on v, dy pixels down (negative: up), in five moves. */
    public static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // Down at (10, 300), then a move every 50 ms; with dy = -200 the moves reach y 260, 220,
        // 180, 140, 100, and up is at 100 at t + 300.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 10, 300 + dy * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
        idle();
    }

    /** The view of the first fragment of the given class in the activity. */
    public static View tab(Activity a, Class<?> fragment) {
        // The first match wins; null when no fragment matches or it has no view yet.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** Answers the next activity the app asked for from another app (e.g. the camera), as that app would. */
    public void answer(Activity requester, int resultCode, Intent data) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The intent taken from the queue tells the shadow which request code to report.
        shadowOf(requester).receiveResult(intent[0], resultCode, data);
        idle();
    }

    /** Creates and starts the service of class cls the app asked for, as Android would. */
    public <T extends android.app.Service> org.robolectric.android.controller.ServiceController<T> service(Class<T> cls) {
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                // flags 0 and start id 1, as for a first start.
                return Robolectric.buildService(cls, i).create().startCommand(0, 1);
            }
        }
        throw new AssertionError(cls + " not started");
    }

    /** Logged in, O3 in progress on the server and, once the login's own upload is over, a finished job (state 5)
     *  of O3 for the caller to fill and store, as the work flow stores it. */
    public OrderProcess finishedJob() throws Exception {
        portal.order("O3").addProperty("statusId", "3");
        saved("13800000001", "abc123").launch();
        // Waiting for the private isUpload flag to clear keeps the login's upload from overlapping
        // the caller's job.
        AtomicBoolean uploading = ReflectionHelpers.getStaticField(UploadUtils.class, "isUpload");
        waitFor(() -> !uploading.get());
        OrderProcess p = new OrderProcess();
        p.setOrder_id("O3");
        p.setOrder_state(5);
        return p;
    }

    /** Lets the main looper and the app's background work run until the condition holds (about 10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds, each moving the looper clock 20 ms and sleeping 10 ms of real time so
        // background threads can run.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Moves the vender 13800000001 6.7 km north of the customer C1 (C3 5.9 km, C5 10.2 km). */
    public AppRun far() {
        // Only the latitude changes; the rest of the vender stays as the portal serves it.
        portal.vender("13800000001").addProperty("lat", 32.11);
        return this;
    }

    /** The distance row i of an order list shows. */
    public static String distance(android.widget.ListView list, int i) {
        // A null convertView makes the adapter build a fresh row.
        View row = list.getAdapter().getView(i, null, list);
        return ((android.widget.TextView) row.findViewById(R.id.id_tv_order_summary_distance)).getText().toString();
    }

    /** Types text into a's view id. */
    public static void fill(Activity a, int id, String text) {
        ((android.widget.TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks a's view id and lets the app run. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Waits until the latest toast says text. */
    public static void toast(String text) throws Exception {
        waitFor(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    public static void idle() {
        // The clock is paused, so each call moves it 20 ms and runs what falls due, frames
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The user has left a (started by this run) for good: it is paused, stopped and destroyed, as Android would. */
    public void destroy(Activity a) {
        // pause, stop, destroy in the order Android uses; a must have been started through
        // start().
        controllers.get(a).pause().stop().destroy();
        idle();
    }
}
