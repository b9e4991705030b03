package com.allelin.domesticservice2.ui.order.add.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allelin.domesticservice2.LoggedInPortal;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.order.add.AddNewOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import portal.PortalServer;

/**
 * AddNewOrderActivity's 搜索 finds a customer by key and takes the pick as its customer; the key is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCustomerActivityTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = LoggedInPortal.start();
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    @Test
    public void pickedCustomerBecomesTheOrdersCustomer() throws Exception {
        AddNewOrderActivity order = Robolectric.setupActivity(AddNewOrderActivity.class);
        order.doClick(order.findViewById(R.id.tv_search_customer));
        ShadowActivity.IntentForResult started = shadowOf(order).getNextStartedActivityForResult();

        SearchCustomerActivity search = Robolectric.buildActivity(SearchCustomerActivity.class, started.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("钱");
        search.findViewById(R.id.iv_search).performClick();
        final ListView customers = (ListView) search.findViewById(R.id.lv_customer);
        LoggedInPortal.waitFor(() -> customers.getCount() > 0);
        customers.performItemClick(null, 0, 0);

        ShadowActivity result = shadowOf(search);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        shadowOf(order).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
        assertEquals("钱大爷", ((TextView) order.findViewById(R.id.tv_customer_name)).getText().toString());

        SearchCustomerActivity again = Robolectric.setupActivity(SearchCustomerActivity.class);
        assertEquals("钱", ((ListView) again.findViewById(R.id.lv_record)).getItemAtPosition(0));
    }
}
