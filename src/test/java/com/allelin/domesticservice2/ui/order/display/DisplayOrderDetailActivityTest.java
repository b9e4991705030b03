/*
 * Walks one waiting order, O3, through on-site work. The steps are health data, start photo,
 * finish photo, voice review and confirmation, each started by the start or finish button and
 * confirmed in a dialog. After each step the order's local state is read back through OrderDao.
 * Going back to the waiting list uploads the order, and the test checks the server's copy and that
 * the local row is gone. The steps must run in this order, because each button tap moves the order
 * on one step.
 */
package com.allelin.domesticservice2.ui.order.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.core.dbhelper.OrderDao;
import com.allelin.domesticservice2.core.dbhelper.OrderProcess;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The on-site work flow of a waiting order: health data, start photo, finish photo, voice review, confirmation;
 * the finished job kept in ORMLite is then uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayOrderDetailActivityTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    /**
     * Taps the given button of the most recent AlertDialog, then lets the main looper run so the
     * button's action has taken effect.
     */
    private static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppRun.idle();
    }

    /**
     * Reads O3's locally kept progress. It gives -1 when no row exists, which happens before work
     * is stored and again once the upload has removed it.
     */
    private int state() {
        OrderProcess p = new OrderDao(run.app).queryById("O3");
        return p == null ? -1 : p.getOrder_state();
    }

    @Test
    public void workFlowEndsInUploadedOrder() throws Exception {
        // O5 is given status 5 before launch. The waiting list is then expected to hold two rows,
        // and row 1 is O3.
        run.portal.order("O5").addProperty("statusId", "5");
        run.saved("13800000001", "abc123").launch().findViewById(R.id.id_ll_waitdo_order).performClick();
        Activity wait = run.next();
        ListView list = wait.findViewById(R.id.list);
        AppRun.waitFor(() -> list.getCount() == 2);
        list.performItemClick(null, 1, 1);
        DisplayOrderDetailActivity d = (DisplayOrderDetailActivity) run.next();
        View start = d.findViewById(R.id.id_btn_order_detail_start), finish = d.findViewById(R.id.id_btn_order_detail_finish);
        // The start button appears only once the detail has loaded, so the test waits for it
        // before reading the time labels.
        AppRun.waitFor(start::isShown);
        assertTrue(((TextView) d.findViewById(R.id.id_tv_order_detail_time)).getText().toString().startsWith("开始时间："));
        assertTrue(((TextView) d.findViewById(R.id.id_tv_order_detail_time_end)).getText().toString().startsWith("结束时间："));

        // The first confirmed start tap opens the health form. The typed pressure comes back into
        // the activity's private order field, which the test reads by reflection.
        start.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        Activity health = run.next();
        ((EditText) health.findViewById(R.id.id_et_pressure_high)).setText("130");
        ((EditText) health.findViewById(R.id.id_et_sugar_empty)).setText("72");
        health.findViewById(R.id.id_btn_upload).performClick();
        AppRun.waitFor(health::isFinishing);
        AppRun.result(health, d);
        AppRun.waitFor(() -> ((Order) ReflectionHelpers.getField(d, "order")).getPressureHigh() == 130);

        // An 8 x 8 bitmap stands in as the camera's "data" extra for both photos.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The second confirmed start tap asks for the start photo. Once it is answered, the finish
        // button shows and the server marks the order status 3.
        start.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        run.answer(d, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        AppRun.waitFor(finish::isShown);
        assertEquals("3", run.portal.order("O3").get("statusId").getAsString());

        // The first confirmed finish tap takes the finish photo, and local state moves to 2.
        finish.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        run.answer(d, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        AppRun.waitFor(() -> state() == 2);

        // The next finish tap opens the recorder. Record, stop and save return a voice review, and
        // local state moves to 3.
        finish.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        Activity record = run.next();
        record.findViewById(R.id.start).performClick();
        record.findViewById(R.id.stop).performClick();
        record.findViewById(R.id.save).performClick();
        AppRun.result(record, d);
        AppRun.waitFor(() -> state() == 3);

        // The last confirmed finish tap completes the job: local state becomes 5 and the finish
        // button hides.
        finish.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        AppRun.waitFor(() -> state() == 5 && !finish.isShown());

        // Going back to the waiting list starts the upload. The server's statusId becomes 5.
        d.findViewById(R.id.id_iv_back).performClick();
        AppRun.result(d, wait);
        JsonObject o = run.portal.order("O3");
        AppRun.waitFor(() -> "5".equals(o.get("statusId").getAsString()));
        // Each of the three file fields holds a URL starting with the portal's base. Stripping the
        // base gives the key under which the uploaded file is stored.
        for (String k : new String[]{"workPicStart", "workPicFinish", "estimateRecord"}) {
            assertTrue(k, run.portal.files.containsKey(o.get(k).getAsString().substring(run.portal.base.length())));
        }
        assertEquals(130, o.get("pressureHigh").getAsInt());
        // The local row is removed once the upload has finished, so state() falls back to -1.
        AppRun.waitFor(() -> state() == -1);
    }
}
