/*
 * Opens the in-progress list from the commercial tab and checks its one row, the row's distance,
 * and the detail screen the row opens. The detail is expected to show the finish area and the
 * order's type.
 */
package com.allelin.domesticservice2.ui.order.doing;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.MainActivity;
import com.allelin.domesticservice2.ui.order.display.DisplayOrderDetailActivity;
import com.allelin.domesticservice2.ui.sub.SubOrderShangyeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Orders in progress, from the commercial tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderDoingActivityTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void doingOrderOpensWithFinishButton() throws Exception {
        // Status 3 puts O9 among the orders in progress. The list is then expected to hold exactly
        // that one row.
        run.portal.order("O9").addProperty("statusId", "3");
        MainActivity main = (MainActivity) run.far().saved("13800000001", "abc123").launch();
        main.findViewById(R.id.id_tab_shangye).performClick();
        AppRun.idle();
        // The commercial tab's view is found by type among the support fragments, and its
        // in-progress entry is clicked there.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubOrderShangyeFragment) {
                f.getView().findViewById(R.id.id_ll_doing_order).performClick();
            }
        }
        ListView list = run.next().findViewById(R.id.list);
        AppRun.waitFor(() -> list.getCount() == 1);
        // The row's distance is shown in kilometres with one decimal place.
        assertEquals("10.2公里", AppRun.distance(list, 0));
        list.performItemClick(null, 0, 0);
        DisplayOrderDetailActivity detail = (DisplayOrderDetailActivity) run.next();
        // For an order in progress, the detail shows the finish area once loading has ended.
        AppRun.waitFor(() -> detail.findViewById(R.id.id_ll_finish).getVisibility() == View.VISIBLE);
        assertEquals("办公室搬迁", ((TextView) detail.findViewById(R.id.id_tv_order_detail_type)).getText());
    }
}
