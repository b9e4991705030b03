/*
 * Checks customer search on the new-order screen. Typing a key and tapping the search icon fills
 * the customer list, and picking a row returns that customer to the order screen. Blank keys and
 * keys with no match only show a toast. Keys are remembered, most recent first and without
 * duplicates.
 */
package com.allelin.domesticservice2.ui.order.add.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.sub.SubOrderFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 新建工单's 搜索 finds a customer by key and takes the pick as its customer; the keys are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCustomerActivityTest {

    private final AppRun run = new AppRun();
    /**
     * The order screen opened by open(). The test later reads the picked customer from it and
     * opens search again from it.
     */
    private Activity order;

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void pickedCustomerBecomesTheOrdersCustomer() throws Exception {
        Activity search = open();
        search(search, "钱");
        ListView customers = search.findViewById(R.id.lv_customer);
        // The customer list fills after the search returns, so the test polls until it has a row
        // before clicking row 0.
        AppRun.waitFor(() -> customers.getCount() > 0);
        customers.performItemClick(null, 0, 0);
        // Hands the search screen's result back to the order screen, which then shows the picked
        // name.
        AppRun.result(search, order);
        assertEquals("钱大爷", ((TextView) order.findViewById(R.id.tv_customer_name)).getText().toString());

        // Opening search a second time shows the key history, with the last key, "钱", at the top.
        order.findViewById(R.id.tv_search_customer).performClick();
        assertEquals("钱", ((ListView) run.next().findViewById(R.id.lv_record)).getItemAtPosition(0));
    }

    @Test
    public void emptyOrUnknownKeyFindsNothing() throws Exception {
        Activity search = open();
        // A key of only a space is treated as empty: it gives a toast and no search.
        search(search, " ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search(search, "无此人");
        AppRun.waitFor(() -> "没有找到相关客户".equals(ShadowToast.getTextOfLatestToast()));
        // The keys entered are " ", "无此人", "钱" and "无此人" again. The blank key is not stored and
        // the repeat is not added twice, so two records remain, with the repeated key moved to the
        // top.
        search(search, "钱");
        search(search, "无此人");
        ListView records = search.findViewById(R.id.lv_record);
        assertEquals(2, records.getCount());
        assertEquals("无此人", records.getItemAtPosition(0));
    }

    /**
     * Launches with the saved login, taps add on the order tab to open the order screen, then taps
     * its search field. It returns the search screen.
     */
    private Activity open() throws Exception {
        Activity main = run.saved("13800000001", "abc123").launch();
        AppRun.tab(main, SubOrderFragment.class).findViewById(R.id.id_add_tables).performClick();
        order = run.next();
        order.findViewById(R.id.tv_search_customer).performClick();
        return run.next();
    }

    /**
     * Types the key, then taps the search icon, so every call runs a new search.
     */
    private static void search(Activity search, String key) {
        ((EditText) search.findViewById(R.id.et_search)).setText(key);
        search.findViewById(R.id.iv_search).performClick();
    }
}
