/*
 * Tests new work orders created from the order tab against the portal held by AppRun. open
 * launches the main screen with a saved login and opens the add screen. fill goes through the
 * customer-type dialog, the customer search screen and the category and product pickers. It hands
 * each picker's result back to the add screen with AppRun.result. Outcomes are read from toasts,
 * the last entry of the portal's orders array and the lists shown afterwards; two tests also check
 * that the customer and category lists close their loading indicators.
 */
package com.allelin.domesticservice2.ui.order.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.ui.order.add.bean.Category;
import com.allelin.domesticservice2.ui.order.add.bean.Product;
import com.allelin.domesticservice2.ui.order.add.customer.CustomerActivity;
import com.allelin.domesticservice2.ui.sub.SubOrderFragment;
import com.allelin.domesticservice2.ui.list.PullListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 新建工单 from the order tab: customer, category and product picked, then the order waits in 待办工单.
 */
@RunWith(RobolectricTestRunner.class)
public class AddNewOrderActivityTest {

    private final AppRun run = new AppRun();
    /**
     * Set by open() so addedOrderIsWaiting can return to the order tab of the same main screen.
     */
    private Activity main;

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void addedOrderIsWaiting() throws Exception {
        AddNewOrderActivity add = open();
        fill(add, 0, "李", "小时工", "日常保洁");
        // Ticking this box is what makes the stored order carry otherPerson 1, as checked below.
        add.findViewById(R.id.cbOtherPerson).performClick();
        add.findViewById(R.id.btn_sure_add).performClick();
        // The add screen finishes only after the portal accepts the order, so the toast and the
        // stored order are checked after this wait.
        AppRun.waitFor(add::isFinishing);
        assertEquals("新建工单成功", ShadowToast.getTextOfLatestToast());

        JsonObject o = lastOrder();
        // The customer found by searching 李 under dialog row 0 is stored as C1.
        assertEquals("C1", o.get("customerId").getAsString());
        assertEquals("1", o.get("otherPerson").getAsString());
        AppRun.tab(main, SubOrderFragment.class).findViewById(R.id.id_ll_waitdo_order).performClick();
        ListView waiting = run.next().findViewById(R.id.list);
        // The new order must be the first of the three entries in the waiting list.
        AppRun.waitFor(() -> waiting.getCount() == 3);
        assertEquals(o.get("id").getAsString(), ((Order) waiting.getItemAtPosition(0)).getId());
    }

    @Test
    public void refusesIncompleteOrIneligibleOrders() throws Exception {
        AddNewOrderActivity add = open();
        // With key null, fill skips the customer step and type is not used, so the form lacks a
        // customer.
        fill(add, -1, null, "小时工", "日常保洁");
        add.findViewById(R.id.btn_sure_add).performClick();
        assertEquals("输入的信息不完整", ShadowToast.getTextOfLatestToast());

        fill(add, 0, "赵", "保姆", "SOS");
        add.findViewById(R.id.btn_sure_add).performClick();
        assertEquals("该用户不是信息用户", ShadowToast.getTextOfLatestToast());

        fill(add, 1, "钱", "月嫂", "产后护理");
        add.findViewById(R.id.btn_sure_add).performClick();
        assertEquals("该用户不是实体用户", ShadowToast.getTextOfLatestToast());
        AppRun.idle();
        // The portal's last order is still O11, so none of the three refused attempts added one.
        assertEquals("O11", lastOrder().get("id").getAsString());
    }

    @Test
    public void customerListPagesOnScroll() throws Exception {
        JsonArray customers = run.portal.db.getAsJsonArray("customers");
        // Thirty copies of the first customer, with ids X0 to X29, make the list long enough for
        // several pages.
        for (int i = 0; i < 30; i++) {
            JsonObject c = customers.get(0).getAsJsonObject().deepCopy();
            c.addProperty("id", "X" + i);
            customers.add(c);
        }
        open().findViewById(R.id.ll_customer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        PullListView list = run.next().findViewById(R.id.lv_customer);
        // 11 a page, plus the header and footer rows
        for (int rows : new int[]{13, 24, 34}) {
            AppRun.waitFor(() -> list.getCount() == rows);
            // Reporting the last row as visible, followed by an idle scroll state, asks the list
            // to load the next page.
            list.doOnScroll(list, 0, rows, rows);
            list.doOnScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        // the empty page past the last and a failed refresh close their indicators
        TextView footer = (TextView) list.getAdapter().getView(33, null, list);
        AppRun.waitFor(() -> "加载更多".equals(footer.getText().toString()));
        // Changing the vender's stored password makes the refresh fail, and its header must still
        // close.
        run.portal.vender("13800000001").addProperty("pwd", "x");
        list.performRefresh();
        AppRun.waitFor(() -> header(list).getVisibility() == View.GONE);
    }

    @Test
    public void emptyCategoryListEndsTheRefresh() throws Exception {
        AddNewOrderActivity add = open();
        // The types table is emptied after the add screen is open, so the category list's own load
        // comes back empty.
        run.portal.db.add("types", new JsonArray());
        add.findViewById(R.id.ll_category).performClick();
        PullListView list = run.next().findViewById(R.id.lv_category);
        AppRun.waitFor(() -> header(list).getVisibility() == View.GONE);
    }

    private static View header(PullListView list) {
        // Row 0 of the adapter is the header, whose first child's visibility the tests wait on.
        return ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
    }

    private AddNewOrderActivity open() throws Exception {
        main = run.saved("13800000001", "abc123").launch();
        AppRun.tab(main, SubOrderFragment.class).findViewById(R.id.id_add_tables).performClick();
        return (AddNewOrderActivity) run.next();
    }

    /** Picks the customer of the dialog's row type found by key (none if key is null), then category and product. */
    private void fill(AddNewOrderActivity add, int type, String key, String category, String product) throws Exception {
        if (key != null) {
            add.findViewById(R.id.ll_customer).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, type, 0);
            Activity customers = run.next();
            ListView list = customers.findViewById(R.id.lv_customer);
            // More than two rows means at least one customer is listed; after the search, three
            // rows are one match plus the extra rows.
            AppRun.waitFor(() -> list.getCount() > 2);
            ((EditText) customers.findViewById(R.id.et_search)).setText(key);
            customers.findViewById(R.id.iv_search).performClick();
            AppRun.waitFor(() -> list.getCount() == 3);
            // Position 1 is the first customer below the header row.
            list.performItemClick(null, 1, 0);
            // Hands the customer screen's result to the add screen before the category picker
            // opens.
            AppRun.result(customers, add);
        }
        add.findViewById(R.id.ll_category).performClick();
        pick(add, R.id.lv_category, category);
        add.findViewById(R.id.ll_product).performClick();
        pick(add, R.id.lv_product, product);
    }

    private void pick(Activity add, int listId, String name) throws Exception {
        Activity a = run.next();
        ListView list = a.findViewById(listId);
        AppRun.waitFor(() -> list.getCount() > 2);
        // Positions 0 and count-1 are skipped as header and footer, and the item's type tells a
        // category list from a product list.
        for (int i = 1; i < list.getCount() - 1; i++) {
            Object item = list.getItemAtPosition(i);
            if (name.equals(item instanceof Category ? ((Category) item).getName() : ((Product) item).getProductName())) {
                list.performItemClick(null, i, 0);
            }
        }
        // Clicking a matching name must finish the picker; with no match it stays open and this
        // assertion fails.
        assertTrue(a.isFinishing());
        AppRun.result(a, add);
    }

    private JsonObject lastOrder() {
        // Reads the last element of the portal's orders array, which the tests treat as the most
        // recent order.
        return run.portal.db.getAsJsonArray("orders").get(run.portal.db.getAsJsonArray("orders").size() - 1).getAsJsonObject();
    }
}
