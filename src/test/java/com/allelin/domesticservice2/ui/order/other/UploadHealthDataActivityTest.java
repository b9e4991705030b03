/*
 * Tests the health data screen that opens when work starts on an order. `startO3` goes through the
 * waiting list to order O3, starts it, and answers the health data dialog; the positive button
 * leads to the entry screen and the negative one skips it. `upload` fills the four fields and
 * returns the toast, which shows each check the screen makes before the values reach the server's
 * order.
 */
package com.allelin.domesticservice2.ui.order.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Health data asked for when work starts on an order that has none: checked, then set on the server's order. */
@RunWith(RobolectricTestRunner.class)
public class UploadHealthDataActivityTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    /** Waiting list → O3 → start; the health data dialog is answered with button. */
    private Activity startO3(int button) throws Exception {
        // Marking O5 with status 5 lets the waiting list open another order; without it a tap only
        // shows the unfinished-work toast.
        run.portal.order("O5").addProperty("statusId", "5");
        run.saved("13800000001", "abc123").launch().findViewById(R.id.id_ll_waitdo_order).performClick();
        ListView list = run.next().findViewById(R.id.list);
        AppRun.waitFor(() -> list.getCount() == 2);
        list.performItemClick(null, 1, 1);
        Activity d = run.next();
        // The start button appears only after the detail has loaded.
        AppRun.waitFor(d.findViewById(R.id.id_btn_order_detail_start)::isShown);
        d.findViewById(R.id.id_btn_order_detail_start).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        return d;
    }

    private String upload(Activity a, String low, String high, String plasma, String empty) {
        // The fields are filled in this order: low pressure, high pressure, plasma sugar, fasting
        // sugar.
        int[] ids = {R.id.id_et_pressure_low, R.id.id_et_pressure_high, R.id.id_et_sugar_plasma, R.id.id_et_sugar_empty};
        String[] v = {low, high, plasma, empty};
        for (int i = 0; i < 4; i++) {
            ((EditText) a.findViewById(ids[i])).setText(v[i]);
        }
        a.findViewById(R.id.id_btn_upload).performClick();
        // If the click showed no toast, this returns an earlier one.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksValuesThenSetsThemOnTheOrder() throws Exception {
        startO3(DialogInterface.BUTTON_POSITIVE);
        Activity health = run.next();
        // A letter in a value fails the number check before any other check runs.
        assertEquals("参数必须为数值", upload(health, "8o", "", "", "70"));
        // A low pressure of 0 with no other blood value counts as nothing measured.
        assertEquals("血压、血糖至少检测一项", upload(health, "0", "", "", "70"));
        // A low pressure with all else blank gives the 心率 message.
        assertEquals("心率，数据无效", upload(health, "80", "", "", ""));
        upload(health, "80", "125", "5.5", "70");
        // A valid upload finishes the screen once the server replies.
        AppRun.waitFor(health::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject o = run.portal.order("O3");
        assertEquals(125, o.get("pressureHigh").getAsDouble(), 0);
        assertEquals(5.5, o.get("sugarPlasma").getAsDouble(), 0);
        assertEquals(70, o.get("sugarEmpty").getAsDouble(), 0);
    }

    @Test
    public void skipUploadsDefaultsAndServerRefusalKeepsScreen() throws Exception {
        // Skipping still uploads values, with fasting sugar set to 1.0.
        startO3(DialogInterface.BUTTON_NEGATIVE);
        JsonObject o = run.portal.order("O3");
        AppRun.waitFor(() -> o.has("pressureLow"));
        assertEquals(1.0, o.get("sugarEmpty").getAsDouble(), 0);

        // Order O404 does not exist on the portal.
        Activity health = run.start(new android.content.Intent(run.app, UploadHealthDataActivity.class).putExtra("pgdId", "O404"));
        upload(health, "80", "", "", "70");
        AppRun.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal from the server shows its message and keeps the screen open, so the values can
        // be sent again.
        assertFalse(health.isFinishing());
    }
}
