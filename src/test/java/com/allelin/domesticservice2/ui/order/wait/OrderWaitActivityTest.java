/*
 * Tests the waiting-orders list. `open` launches the main screen with a saved login, taps a tab,
 * and returns the list of the screen that tab starts. Tests cover the rule that blocks opening an
 * order while other work is unfinished, and paging through pull gestures.
 */
package com.allelin.domesticservice2.ui.order.wait;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.order.display.DisplayOrderDetailActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderWaitActivityTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    private ListView open(int tab) throws Exception {
        run.saved("13800000001", "abc123").launch().findViewById(tab).performClick();
        ListView list = run.next().findViewById(R.id.list);
        // Lets the new screen run its first load before the list is returned.
        AppRun.idle();
        return list;
    }

    @Test
    public void tapOpensDetailOnlyWithoutUnfinishedWork() throws Exception {
        run.far();
        ListView list = open(R.id.id_ll_waitdo_order);
        AppRun.waitFor(() -> list.getCount() == 2);
        assertEquals("6.7公里", AppRun.distance(list, 1));
        // Row 0 is refused while another order is unfinished.
        list.performItemClick(null, 0, 0);
        AppRun.waitFor(() -> "你还有工单未完成，请先完成!".equals(ShadowToast.getTextOfLatestToast()));

        // Setting O5 to status 5 clears that block, so row 1 opens the detail for O3.
        run.portal.order("O5").addProperty("statusId", "5");
        list.performItemClick(null, 1, 1);
        DisplayOrderDetailActivity detail = (DisplayOrderDetailActivity) run.next();
        assertEquals("O3", detail.getIntent().getStringExtra("order"));
    }

    @Test
    public void pullRefreshesAndLoadsMore() throws Exception {
        // Adds eleven copies of O3 with ids W10 to W20 and their own dates, enough for more than
        // one page.
        for (int i = 10; i < 21; i++) {
            JsonObject o = run.portal.order("O3").deepCopy();
            o.addProperty("id", "W" + i);
            o.addProperty("timePlace", "2023-10-" + i + " 09:00:00");
            run.portal.db.getAsJsonArray("orders").add(o);
        }
        ListView list = open(R.id.id_ll_waitdo_order);
        // The first page holds ten rows.
        AppRun.waitFor(() -> list.getCount() == 10);
        list.setSelection(9);
        AppRun.idle();
        // Dragging up at the last row loads the next page, bringing the list to 13 rows.
        AppRun.drag((View) list.getParent(), -400);
        AppRun.waitFor(() -> list.getCount() == 13);
        list.setSelection(0);
        AppRun.idle();
        // Dragging down at the top refreshes and goes back to the first page of ten.
        AppRun.drag((View) list.getParent(), 400);
        AppRun.waitFor(() -> list.getCount() == 10);
    }
}
