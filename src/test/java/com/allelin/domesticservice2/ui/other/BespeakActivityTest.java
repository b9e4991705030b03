/*
 * Tests the appointed-orders screen by starting it directly after a logged-in launch. It checks
 * the list and the stored count of appointed orders, the refresh toast, filtering by type through
 * a popup, the distance text, and opening an order's detail.
 */
package com.allelin.domesticservice2.ui.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Appointed orders, started as the host would (nothing in the app starts the screen). */
@RunWith(RobolectricTestRunner.class)
public class BespeakActivityTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void listsFiltersCountsAndOpensAppointedOrders() throws Exception {
        // A copy of O2 with type 1 as O97, so the type filter has something to drop.
        JsonObject o = run.portal.order("O2").deepCopy();
        o.addProperty("id", "O97");
        o.addProperty("typeId", "1");
        run.portal.db.getAsJsonArray("orders").add(o);
        run.far().saved("13800000001", "abc123").launch();
        Activity a = run.start(new Intent(run.app, BespeakActivity.class));
        // `adapterOrders` is static, so the test reads the list data straight from the class.
        AppRun.waitFor(() -> BespeakActivity.adapterOrders.size() == 2);
        // The count of appointed orders seen is stored in the config as 2.
        assertEquals(2, run.config().getInt("new_appointed_count", 0));

        a.findViewById(R.id.id_img_fresh).performClick();
        // Refreshing with no added orders gives the 没有新预约 toast.
        AppRun.waitFor(() -> "没有新预约".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.id_ll_type).performClick();
        ViewGroup choices = shadowOf(run.app).getLatestPopupWindow().getContentView().findViewById(R.id.id_ll_choices);
        // Clicks every choice in the type popup whose text ends in 保姆.
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (((TextView) choices.getChildAt(i)).getText().toString().endsWith("保姆")) {
                choices.getChildAt(i).performClick();
            }
        }
        AppRun.idle();
        // After the filter one order is left, and it is O2.
        assertEquals(1, BespeakActivity.adapterOrders.size());
        assertEquals("5.9公里", AppRun.distance(a.findViewById(R.id.list), 0));
        ((ListView) a.findViewById(R.id.list)).performItemClick(null, 0, 0);
        assertEquals("O2", run.next().getIntent().getStringExtra("order"));
    }
}
