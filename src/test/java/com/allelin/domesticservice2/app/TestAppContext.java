package com.allelin.domesticservice2.app;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * Used by Robolectric instead of AppContext (Test + name). Robolectric creates the application once per
 * test while Picasso keeps its singleton, so AppContext's setSingletonInstance would throw from the second test on.
 * The database helper singleton is dropped too: it would hold the previous test's closed database.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        try {
            // Clearing the field lets super.onCreate install a new Picasso singleton for this
            // test's application.
            Field f = Picasso.class.getDeclaredField("singleton");
            f.setAccessible(true);
            f.set(null, null);
            f = com.allelin.domesticservice2.core.dbhelper.DatabaseHelper.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Must come after both resets, because AppContext's onCreate installs Picasso's singleton
        // again.
        super.onCreate();
    }
}
