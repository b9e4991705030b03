package com.allelin.domesticservice2.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.ui.city.SetCityActivity;
import com.allelin.domesticservice2.ui.user.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void noCityOpensCityPicker() throws Exception {
        assertEquals(SetCityActivity.class, run.launch().getClass());
    }

    @Test
    public void savedCityOnlyOpensLogin() throws Exception {
        assertEquals(LoginActivity.class, run.saved(null, null).launch().getClass());
    }

    @Test
    public void savedLoginOpensMain() throws Exception {
        Activity a = run.saved("13800000001", "abc123").launch();
        assertEquals(MainActivity.class, a.getClass());
    }
}
