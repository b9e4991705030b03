/*
 * Tests the screens reached from the me tab's points entry, where the vendor spends points on a
 * higher star level, insurance or training. Each test sets or reads the vendor record `me` from
 * the portal, opens the screens through the me tab, and waits on screen text that changes only
 * when a reply arrives. `points` checks the header against `me`, so points must be set on `me`
 * before it runs. Each purchase is checked three ways: the popup text, the remaining points on
 * `me`, and the row's button label.
 */
package com.allelin.domesticservice2.ui.order.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.sub.SubMeFragmentTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的积分: a star bought with points, insurance and training bought with points.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    private final AppRun run = new AppRun();
    /**
     * Written before the screens load and read after replies, so the tests treat this object as
     * the vendor record the portal serves.
     */
    private final JsonObject me = run.portal.vender("13800000001");

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void upgradeSpendsPointsForAStar() throws Exception {
        // Set before `points` runs, because `points` asserts that the header shows this same
        // value.
        me.addProperty("points", 400);
        Activity up = points(R.id.id_btn_upgrade);
        TextView cost = (TextView) up.findViewById(R.id.id_tv_points);
        Button upgrade = (Button) up.findViewById(R.id.id_btn_upgrade);
        // The cost text changing to 300 is the sign that the level reply has been applied; three
        // of the five stars are lit at that point.
        AppRun.waitFor(() -> cost.getText().toString().equals("需要300积分"));
        assertEquals(3, stars(up));
        upgrade.performClick();
        assertFalse(upgrade.isEnabled()); // no second upgrade until the reply
        // After the upgrade the next level needs 400 and only 100 is left (400 - 300), so the
        // button turns into the disabled 积分不足 state.
        AppRun.waitFor(() -> cost.getText().toString().equals("需要400积分"));
        assertEquals(4, stars(up));
        assertEquals("积分不足", upgrade.getText().toString());
        assertFalse(upgrade.isEnabled());
        assertEquals(3, me.get("level").getAsInt());
        assertEquals(100, me.get("points").getAsInt());
        popupShown("积分     -300");
    }

    @Test
    public void topLevelIsNotUpgraded() throws Exception {
        me.addProperty("level", 14);
        SubMeFragmentTest.me(run).findViewById(R.id.id_btn_more).performClick();
        Activity more = run.next();
        more.findViewById(R.id.id_btn_estimate).performClick();
        Activity up = run.next();
        AppRun.waitFor(() -> ((TextView) up.findViewById(R.id.id_tv_points)).getText().toString().equals("已经达到最高星级"));
        assertFalse(up.findViewById(R.id.id_btn_upgrade).isEnabled());
    }

    @Test
    public void insuranceBoughtWithPoints() throws Exception {
        Activity insurance = points(R.id.id_btn_buy_insurance);
        ListView list = (ListView) insurance.findViewById(R.id.list);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 3);
        // Row 2 already shows 积分不足 when the list loads, so it costs more than the vendor has.
        assertEquals("积分不足", buy(list, 2).getText().toString());
        buy(list, 1).performClick();
        run.back(insurance); // left and back before the reply: the list is still shown
        // The purchase is done only when all three hold: the list still has three rows, row 1
        // reads 已购, and a popup exists.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 3 && buy(list, 1).getText().toString().equals("已购")
                && shadowOf(run.app).getLatestPopupWindow() != null);
        // 30 is left after the 120 the popup reports.
        assertEquals(30, me.get("points").getAsInt());
        assertEquals("I2", me.getAsJsonArray("insurances").get(0).getAsString());
        popupShown("积分     -120");
        buy(list, 0).performClick(); // 50 points, 30 left
        // This refusal is decided on the device, since the server's points stay at 30.
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertEquals(30, me.get("points").getAsInt());
    }

    @Test
    public void trainingBoughtThenRefusedWhenTheServerHasFewerPoints() throws Exception {
        SubMeFragmentTest.me(run).findViewById(R.id.id_btn_more).performClick();
        run.next().findViewById(R.id.id_btn_train).performClick();
        ListView list = (ListView) run.next().findViewById(R.id.list);
        // The route here goes me tab, then more, then training, then a list of two courses.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2);
        buy(list, 1).performClick();
        AppRun.waitFor(() -> buy(list, 1).getText().toString().equals("已购"));
        // 80 spent leaves 70.
        assertEquals(70, me.get("points").getAsInt());
        popupShown("积分     -80");
        me.addProperty("points", 20); // spent elsewhere meanwhile
        buy(list, 0).performClick();
        // The phone still shows 70 points, so this toast is the server's refusal of the 20 it now
        // holds.
        AppRun.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // The row goes back to 购买 and no second training is stored.
        assertEquals("购买", buy(list, 0).getText().toString());
        assertEquals(1, me.getAsJsonArray("trainings").size());
    }

    /** The me tab's 我的积分, then the button id there: the screen it opens. */
    private Activity points(int id) throws Exception {
        SubMeFragmentTest.me(run).findViewById(R.id.id_btn_points).performClick();
        Activity points = run.next();
        assertEquals("您当前可用积分为" + me.get("points").getAsInt() + "分，利用积分您可以",
                ((TextView) points.findViewById(R.id.id_tv_points)).getText().toString());
        points.findViewById(id).performClick();
        return run.next();
    }

    private static Button buy(ListView list, int row) {
        // `getView` with a null convert view inflates a new row from the adapter's current data,
        // so each call reflects the latest state, and clicks go to the listener bound in that
        // call.
        return (Button) list.getAdapter().getView(row, null, list).findViewById(R.id.id_btn_insurance_item_operation);
    }

    /**
     * Counts how many of the five star images were created from `level_1`, for example 3 before
     * the upgrade and 4 after.
     */
    private static int stars(Activity up) {
        int n = 0;
        for (int id : new int[]{R.id.id_iv_from1, R.id.id_iv_from2, R.id.id_iv_from3, R.id.id_iv_from4, R.id.id_iv_from5}) {
            if (shadowOf(((android.widget.ImageView) up.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.level_1) {
                n++;
            }
        }
        return n;
    }

    /** The points popup shows text, then closes by itself. */
    private void popupShown(String text) throws Exception {
        // Takes the latest popup the app has shown, so this must be called right after the
        // purchase that opened it.
        PopupWindow popup = shadowOf(run.app).getLatestPopupWindow();
        assertEquals(text, ((TextView) popup.getContentView().findViewById(R.id.id_tv_points)).getText().toString());
        // Blocks until the popup has closed by itself.
        AppRun.waitFor(() -> !popup.isShowing());
    }
}
