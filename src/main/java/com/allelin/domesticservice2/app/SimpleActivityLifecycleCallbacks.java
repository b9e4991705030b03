/*
 * Application-wide lifecycle listener that reports each activity's resume and pause to the Bugtags
 * SDK and leaves the other five callbacks empty. Once registered on the Application, it covers
 * every activity, so screens need no Bugtags calls of their own.
 */
package com.allelin.domesticservice2.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bugtags.library.Bugtags;

/**
 * 每个 Activity 的生命周期钩子：把 onResume/onPause 报给 Bugtags
 */
class SimpleActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Bugtags.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Bugtags.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
