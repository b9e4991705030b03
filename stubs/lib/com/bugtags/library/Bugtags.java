// Stand-in for the Bugtags SDK (com.bugtags.library.Bugtags): logs, exceptions and user data are
// written to the local log only; nothing is reported anywhere.
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class Bugtags {
    public static final int BTGInvocationEventNone = 0;
    private static final String TAG = "Bugtags";

    public static void start(String appKey, Application application, int invocationEvent) {
        Log.d(TAG, "start");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void setUserData(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void sendException(Throwable e) {
        Log.w(TAG, e);
    }
}
