/*
 * Tests the clients tab of the main screen and the order list of one client. `open` logs in,
 * selects the tab, and keeps the main activity, the tab's view and its list in fields for the
 * other helpers. The tests page the client list and a client's orders, sort through a popup, start
 * a phone call from a row, and pick a city. Helpers add orders and clients straight to the
 * portal's data before the screens load.
 */
package com.allelin.domesticservice2.ui.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.core.bean.Client;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The clients tab: history clients ten a page, sorted, called, their orders; the city picker.
 */
@RunWith(RobolectricTestRunner.class)
public class SubClientFragmentTest {

    /**
     * A new `AppRun` per test instance; `stop` ends it after each test.
     */
    private final AppRun run = new AppRun();
    private Activity main;
    private View tab;
    private ListView list;

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void clientsPageAndOpenTheirOrders() throws Exception {
        JsonArray customers = run.portal.db.getAsJsonArray("customers");
        // Six copies of the fourth customer, X0 to X5, each with its own phone number and one
        // order.
        for (int i = 0; i < 6; i++) {
            JsonObject c = customers.get(3).getAsJsonObject().deepCopy();
            c.addProperty("id", "X" + i);
            c.addProperty("phone", "1391000000" + i);
            customers.add(c);
            order(c.get("id").getAsString());
        }
        // Eleven more orders for C1, so that client's order list needs a second page.
        for (int i = 0; i < 11; i++) {
            order("C1");
        }
        run.portal.order("O3").addProperty("estimateLevel", 5);
        open();
        AppRun.waitFor(() -> list.getCount() == 10);
        list.setSelection(9);
        AppRun.idle();
        View refresh = tab.findViewById(R.id.swipeRefreshLayout);
        AppRun.drag(refresh, -300);
        // Loading more brings in 12 clients in all.
        AppRun.waitFor(() -> list.getCount() == 12);
        list.setSelection(0);
        AppRun.idle();
        AppRun.drag(refresh, 300);
        AppRun.waitFor(() -> list.getCount() == 10);

        list.performItemClick(null, 0, 0);
        Activity orders = run.next();
        // The row clicked is 李大爷, and the title of the order screen uses that name.
        assertEquals("李大爷的订单", ((TextView) orders.findViewById(R.id.tittle)).getText().toString());
        ListView rows = orders.findViewById(R.id.list);
        AppRun.waitFor(() -> rows.getAdapter().getCount() == 10);
        // Waits for layout, since a drag on a list with no height would not scroll.
        AppRun.waitFor(() -> rows.getHeight() > 0);
        AppRun.drag(rows, -600); // the row of O3 (five stars) goes on to orders without stars
        assertTrue(rows.getFirstVisiblePosition() > 0);
        // Every row still on screen after the scroll shows `yellow_pentagram` in its fifth star
        // slot.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ImageView star = rows.getChildAt(i).findViewById(R.id.id_iv_client_order_detail_level_5);
            assertEquals(R.drawable.yellow_pentagram, shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        rows.setSelection(9);
        AppRun.idle();
        AppRun.drag(rows, -300);
        // The second page brings this client's orders to 13.
        AppRun.waitFor(() -> rows.getAdapter().getCount() == 13);
    }

    @Test
    public void sortPopupOrdersAndPhoneCalls() throws Exception {
        run.far();
        open();
        // Six clients without extra data.
        AppRun.waitFor(() -> list.getCount() == 6);
        sort(R.id.id_btn_closet);
        assertEquals("离我最近", ((TextView) tab.findViewById(R.id.id_tv_sort)).getText().toString());
        for (int i = 1; i < 6; i++) {
            // After the 离我最近 sort, distances never decrease down the list.
            assertTrue(client(i - 1).getDistance() <= client(i).getDistance());
        }
        sort(R.id.id_btn_most);
        // The 最多 sort puts 李大爷 first.
        assertEquals("李大爷", client(0).getName());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("6.7公里", ((TextView) row.findViewById(R.id.id_tv_client_distance)).getText().toString());
        // Tapping the phone text starts an `ACTION_CALL` intent with a `tel:` URI for that client.
        row.findViewById(R.id.id_tv_client_phone).performClick();
        Intent call = shadowOf(run.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void pickingACityLogsOut() throws Exception {
        open();
        tab.findViewById(R.id.id_btn_select_city).performClick();
        ListView cities = run.next().findViewById(R.id.list);
        AppRun.waitFor(() -> cities.getCount() == 2);
        // Picking the second city logs the vendor out: the tab shows the not-logged-in panel and
        // `login_phone` is stored as an empty string.
        cities.performItemClick(null, 1, 0);
        run.back(main);
        assertEquals("苏州", ((TextView) tab.findViewById(R.id.id_btn_select_city)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.id_ll_notlogin).getVisibility());
        assertEquals("", run.config().getString("login_phone", null));
    }

    private void open() throws Exception {
        main = run.saved("13800000001", "abc123").launch();
        main.findViewById(R.id.id_tab_client).performClick();
        // The tab is assigned inside the lambda, which is allowed because it is a field; the wait
        // ends once the fragment's view exists.
        AppRun.waitFor(() -> (tab = AppRun.tab(main, SubClientFragment.class)) != null);
        list = tab.findViewById(R.id.list);
    }

    private void order(String customerId) {
        JsonObject o = run.portal.order("O3").deepCopy();
        // The id joins the customer id with the current size of the orders array, which grows with
        // each add, so ids don't repeat; for example X0 with 8 orders gives OX08.
        o.addProperty("id", "O" + customerId + run.portal.db.getAsJsonArray("orders").size());
        o.addProperty("customerId", customerId);
        run.portal.db.getAsJsonArray("orders").add(o);
    }

    private void sort(int button) {
        tab.findViewById(R.id.id_ll_sort).performClick();
        // Lets the popup appear before its button is looked up.
        AppRun.idle();
        shadowOf(run.app).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    private Client client(int i) {
        return (Client) list.getItemAtPosition(i);
    }
}
