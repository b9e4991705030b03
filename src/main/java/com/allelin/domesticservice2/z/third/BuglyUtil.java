/*
 * Starts Bugly crash reporting with the app ID.
 */
package com.allelin.domesticservice2.z.third;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly 崩溃上报
 */
public class BuglyUtil {

    /**
     * 平台分配的 App ID，这里留空
     */
    private static final String APP_ID = "";

    public static void initBugly(Context context) {
        // Debug mode follows the debuggable flag of the installed build, so only debuggable builds
        // start in debug mode.
        boolean debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        CrashReport.initCrashReport(context, APP_ID, debug);
    }
}
