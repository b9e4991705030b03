// Stand-in for Tencent Bugly crash reporting (com.tencent.bugly.crashreport.CrashReport): the real
// SDK uploads to outside servers, which runs and tests must not contact, so init is only logged.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.d("CrashReport", "init " + appId + " debug=" + isDebug);
    }
}
