package com.allelin.domesticservice2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.biz.BizUserManager;

import java.util.concurrent.Callable;

import portal.PortalServer;

/**
 * Test support: the portal replacement as the picked city, with 张阿姨 (13800000001) logged in.
 */
public final class LoggedInPortal {

    public static PortalServer start() {
        PortalServer portal = PortalServer.start();
        AppContext app = AppContext.getInstance();
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("city_url", portal.base).commit();
        app.setOperator(BizUserManager.getInstance().login("13800000001", "abc123").getVender());
        return portal;
    }

    /** Runs the main looper until the condition holds (background threads and Rx deliver there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }
}
