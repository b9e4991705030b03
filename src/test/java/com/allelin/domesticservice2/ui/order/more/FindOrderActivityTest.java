/*
 * Checks the "find new orders" screen. Orders are read into the static
 * FindOrderActivity.adapterOrders list, ten rows per page, with the next page fetched when a
 * scroll stops at the end. The sort popup reorders that list, and the type and status popups
 * narrow it. Tapping a row opens the order with its id passed as the "order" extra.
 */
package com.allelin.domesticservice2.ui.order.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * "Find new orders": open orders paged as the list is scrolled to its end, narrowed by the type and status
 * popups, sorted by the sort popup; a row opens the order.
 */
@RunWith(RobolectricTestRunner.class)
public class FindOrderActivityTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    /**
     * Gets the most recently shown popup window through the application's shadow.
     */
    private PopupWindow popup() {
        return shadowOf(run.app).getLatestPopupWindow();
    }

    /**
     * Clicks every choice in the open popup whose text ends with the given label. Matching by
     * suffix finds the choice however its text begins.
     */
    private void choose(String text) {
        ViewGroup choices = popup().getContentView().findViewById(R.id.id_ll_choices);
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (((TextView) choices.getChildAt(i)).getText().toString().endsWith(text)) {
                choices.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void findsFiltersSortsAndOpensOrders() throws Exception {
        // Adds eleven copies of O1, with ids F10 to F20, type 2, customer C5, and a place and
        // target time on day i. With O1 and these copies, the full list comes to twelve rows.
        for (int i = 10; i < 21; i++) {
            JsonObject o = run.portal.order("O1").deepCopy();
            o.addProperty("id", "F" + i);
            o.addProperty("typeId", "2");
            o.addProperty("customerId", "C5");
            o.addProperty("timePlace", "2023-11-" + i + " 10:00:00");
            o.addProperty("timeTarget", "2023-11-" + i + " 10:00:00");
            run.portal.db.getAsJsonArray("orders").add(o);
        }
        run.far().saved("13800000001", "abc123").launch().findViewById(R.id.id_ll_waitdo_order).performClick();
        run.next().findViewById(R.id.id_btn_find_new_order).performClick();
        FindOrderActivity find = (FindOrderActivity) run.next();
        ListView list = find.findViewById(R.id.list);
        // The first page holds ten orders.
        AppRun.waitFor(() -> FindOrderActivity.adapterOrders.size() == 10);
        // Robolectric does not scroll by itself. The list is moved to its last row and its scroll
        // listener is called with SCROLL_STATE_IDLE, which fetches the second page and brings the
        // total to twelve.
        list.setSelection(9);
        AppRun.idle();
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppRun.waitFor(() -> FindOrderActivity.adapterOrders.size() == 12);
        // Before any sort is chosen, F20 comes first.
        assertEquals("F20", FindOrderActivity.adapterOrders.get(0).getId());

        find.findViewById(R.id.id_ll_sort).performClick();
        popup().getContentView().findViewById(R.id.id_btn_closet).performClick();
        // Sorting by distance puts O1 first, at 6.7 km, and sets the sort label.
        assertEquals("O1", FindOrderActivity.adapterOrders.get(0).getId());
        assertEquals("离我最近", ((TextView) find.findViewById(R.id.id_tv_sort)).getText());
        assertEquals("6.7公里", AppRun.distance(list, 0));
        find.findViewById(R.id.id_ll_sort).performClick();
        popup().getContentView().findViewById(R.id.id_btn_earliest).performClick();
        // Sorting by earliest time puts O1 first and F20, the latest added day, last.
        assertEquals("O1", FindOrderActivity.adapterOrders.get(0).getId());
        assertEquals("F20", FindOrderActivity.adapterOrders.get(11).getId());

        find.findViewById(R.id.id_ll_type).performClick();
        choose("保姆");
        // The 保姆 filter leaves eleven rows, the number of added copies.
        assertEquals(11, FindOrderActivity.adapterOrders.size());
        find.findViewById(R.id.id_ll_status).performClick();
        choose("已接单");
        // With the 已接单 status as well, no order is left.
        assertEquals(0, FindOrderActivity.adapterOrders.size());
        find.findViewById(R.id.id_ll_status).performClick();
        choose("全部状态");
        find.findViewById(R.id.id_ll_type).performClick();
        choose("小时工");
        assertEquals("小时工", ((TextView) find.findViewById(R.id.id_tv_type)).getText());
        // After switching to 小时工 with every status, row 0 is O1, and tapping it passes "O1" as the
        // extra.
        AppRun.idle();

        list.performItemClick(null, 0, 0);
        assertEquals("O1", run.next().getIntent().getStringExtra("order"));
    }
}
