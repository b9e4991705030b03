package com.allelin.domesticservice2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.allelin.domesticservice2.ui.WelcomeActivity;
import com.allelin.domesticservice2.utils.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import java.util.concurrent.Callable;

import portal.PortalServer;

/**
 * Test host: starts the portal replacement, points the app at it, and plays Android's part — the launcher
 * intent, the user granting the permissions, and starting each activity the app asks for.
 */
public class AppRun {

    public final PortalServer portal = PortalServer.start();
    public final Application app = RuntimeEnvironment.getApplication();

    public AppRun() {
        // frames (and the welcome screen's endless animation) run only as the clock moves on
        ShadowChoreographer.setPaused(true);
        Constant.PORTAL_URL = portal.base + Constant.SERVICE_URL;
        Constant.APP_SERVER_URL = portal.base;
    }

    public void stop() {
        portal.stop();
    }

    /** What an earlier session left in the "config" preferences: the chosen city, and a login if phone is not null. */
    public AppRun saved(String phone, String password) {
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
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return next();
    }

    /** Starts the next activity the app asked for, waiting for it up to 5 s. */
    public Activity next() throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        return start(intent[0]);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** Hands the result of the finished activity child back to the activity that started it. */
    public static void back(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Answers the next activity the app asked for from another app (e.g. the camera), as that app would. */
    public void answer(Activity requester, int resultCode, Intent data) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        shadowOf(requester).receiveResult(intent[0], resultCode, data);
        idle();
    }

    /** Creates and starts the service of class cls the app asked for, as Android would. */
    public <T extends android.app.Service> org.robolectric.android.controller.ServiceController<T> service(Class<T> cls) {
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return Robolectric.buildService(cls, i).create().startCommand(0, 1);
            }
        }
        throw new AssertionError(cls + " not started");
    }

    /** Lets the main looper and the app's background work run until the condition holds (5 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The user drags the pull-to-refresh layout down (true) or up (false) past its trigger. */
    public static void pull(android.view.View layout, boolean down) {
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f, dy = (down ? 1 : -1) * 400;
        int[] act = {0, 2, 2, 1};
        float[] at = {y, y + dy / 2, y + dy, y + dy};
        for (int i = 0; i < 4; i++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i, act[i], x, at[i], 0));
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
