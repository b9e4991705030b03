/*
 * Opens the finished-orders list from the household tab and the read-only detail of its second
 * row. The test checks that the detail shows the customer's estimate, the downloaded start photo
 * and the reviewed status.
 */
package com.allelin.domesticservice2.ui.order.done;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.order.display.DisplayOrderDoneActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Finished orders, from the household tab, with their read-only detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderDoneActivityTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void doneOrderShowsPhotosAndEstimate() throws Exception {
        // Gives O8 a start-photo URL under the portal's base, so the detail has a picture to
        // download.
        run.portal.order("O8").addProperty("workPicStart", run.portal.base + "/domestic/ssheUploadFile/p1.png");
        run.far().saved("13800000001", "abc123").launch().findViewById(R.id.id_ll_tabledone).performClick();
        ListView list = run.next().findViewById(R.id.list);
        // Three finished orders are expected. Row 1 is 5.9 km away and is the one opened.
        AppRun.waitFor(() -> list.getCount() == 3);
        assertEquals("5.9公里", AppRun.distance(list, 1));
        list.performItemClick(null, 1, 1);
        DisplayOrderDoneActivity done = (DisplayOrderDoneActivity) run.next();
        TextView estimate = done.findViewById(R.id.id_tv_order_detail_estimate);
        AppRun.waitFor(() -> "很好".contentEquals(estimate.getText()));
        View start = done.findViewById(R.id.ivStart);
        // The photo loads asynchronously. The test waits until the start view's background is a
        // bitmap 8 pixels wide.
        AppRun.waitFor(() -> start.getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) start.getBackground()).getBitmap().getWidth() == 8);
        assertEquals("已评价", ((TextView) done.findViewById(R.id.id_tv_order_detail_status)).getText());
    }
}
