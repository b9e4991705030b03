package com.allelin.domesticservice2.ui.order.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.utils.Constant;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/**
 * "Find new orders": choosing a type in the type popup narrows the list to that type's orders.
 */
@RunWith(RobolectricTestRunner.class)
public class FindOrderTypeFilterTest {

    private final PortalServer portal = PortalServer.start();

    @After
    public void stop() {
        portal.stop();
    }

    @Test
    public void typePopupFiltersWaitOrders() throws Exception {
        Constant.APP_SERVER_URL = portal.base;
        AppContext app = AppContext.getInstance();
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("city_url", portal.base).commit();
        app.getBusinessTypes();
        app.setOperator(Domain.getVender("13800000001", "abc123").getVender());

        JsonObject other = portal.order("O1").deepCopy();
        other.addProperty("id", "O99");
        other.addProperty("typeId", "2");
        portal.db.getAsJsonArray("orders").add(other);

        FindOrderActivity activity = Robolectric.setupActivity(FindOrderActivity.class);
        ListView list = activity.findViewById(R.id.list);
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, FindOrderActivity.adapterOrders.size());

        activity.findViewById(R.id.id_ll_type).performClick();
        ViewGroup choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.id_ll_choices);
        for (int i = 0; i < choices.getChildCount(); i++) {
            View choice = choices.getChildAt(i);
            if (((TextView) choice).getText().toString().endsWith("小时工")) {
                choice.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, FindOrderActivity.adapterOrders.size());
        assertEquals("O1", FindOrderActivity.adapterOrders.get(0).getId());
        assertEquals("小时工", ((TextView) activity.findViewById(R.id.id_tv_type)).getText());
    }
}
