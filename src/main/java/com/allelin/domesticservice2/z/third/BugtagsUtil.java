/*
 * Wraps Bugtags. start registers it on the application with no invocation event, and setUserData
 * attaches key-value pairs to its reports.
 */
package com.allelin.domesticservice2.z.third;

import android.app.Application;

import com.bugtags.library.Bugtags;

/**
 * Bugtags 问题跟踪
 */
public class BugtagsUtil {

    /**
     * 平台分配的 App Key，这里留空
     */
    private static final String APP_KEY = "";

    public static void start(Application application) {
        Bugtags.start(APP_KEY, application, Bugtags.BTGInvocationEventNone);
    }

    public static void setUserData(String key, String value) {
        Bugtags.setUserData(key, value);
    }
}
