/*
 * Opens the customer records screen from the clients tab of a logged-in main screen and drives its
 * add form. open() reaches the screen and keeps it in main; add() and save() both fire the toolbar
 * menu item with id 0, on main and on the add screen respectively. Tab counts are read through
 * rows(), which finds each ViewPager page by the tag FragmentPagerAdapter gives it. After saving,
 * the portal's customers array is checked.
 */
package com.allelin.domesticservice2.z.ui.man;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.sub.SubClientFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 客户档案 from the clients tab: the list by tab; a customer added with an address and a picture is then listed as 待审核.
 */
@RunWith(RobolectricTestRunner.class)
public class ManMainActivityTest {

    private final AppRun run = new AppRun();
    private Activity main;

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void addedCustomerIsListedAsPending() throws Exception {
        open();
        // The seeded data gives six rows on the first tab and one on the second; ViewPager creates
        // only the current page and its neighbour, so the third tab is selected before its five
        // rows are counted.
        AppRun.waitFor(() -> rows(0) == 6 && rows(1) == 1);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        AppRun.waitFor(() -> rows(2) == 5);

        Activity add = add();
        ((EditText) add.findViewById(R.id.edtManName)).setText("郑奶奶");
        ((EditText) add.findViewById(R.id.edtManTelephone)).setText("13900000009");
        ((EditText) add.findViewById(R.id.edtManCardNo)).setText("320100194001010009");
        ((EditText) add.findViewById(R.id.edtAddress3)).setText("中山路9号");

        add.findViewById(R.id.tvAddress1).performClick();
        Activity address = run.next();
        RecyclerView levels = address.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> levels.getAdapter().getItemCount() > 0);
        // Two clicks on the first item pick a province level and then the next level; result()
        // passes the picker's outcome back to the add screen.
        clickFirst(levels);
        clickFirst(levels);
        AppRun.result(address, add);
        View city = add.findViewById(R.id.tvAddress2);
        // Reads the label that is the first child of tvAddress2's parent row.
        assertEquals("城市", ((TextView) ((ViewGroup) city.getParent()).getChildAt(0)).getText().toString());

        add.findViewById(R.id.llImageAdd).performClick();
        // The image button starts a picker; the test answers it with a content Uri whose stream is
        // a 4x4 PNG registered on the resolver, so the add screen can read the picture.
        Intent pick = shadowOf(run.app).getNextStartedActivity();
        Uri picture = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(add.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        LinearLayout pictures = add.findViewById(R.id.llImageContainer);
        AppRun.waitFor(() -> pictures.getChildCount() == 1);

        save(add);
        AppRun.waitFor(add::isFinishing);
        AppRun.result(add, main);
        // The second tab grows from one row to two once the saved customer is listed.
        AppRun.waitFor(() -> rows(1) == 2);

        // The new customer is entry 6, right after the six seeded; its address joins the picked
        // 江苏省南京市 with the typed street, and its image path is stored on the portal under
        // /domestic.
        JsonObject added = run.portal.db.getAsJsonArray("customers").get(6).getAsJsonObject();
        assertEquals("13900000009", added.get("phone").getAsString());
        assertEquals("江苏省南京市中山路9号", added.get("address").getAsString());
        assertTrue(run.portal.files.containsKey("/domestic" + added.getAsJsonArray("images").get(0).getAsString()));
    }

    @Test
    public void incompleteFormIsNotSent() throws Exception {
        open();
        Activity add = add();
        ((EditText) add.findViewById(R.id.edtManName)).setText("郑奶奶");
        // With only the name filled in, saving is refused with a toast; idling then confirms that
        // no request added a seventh customer.
        save(add);
        assertEquals("请填写完整的客户信息", ShadowToast.getTextOfLatestToast());
        AppRun.idle();
        assertEquals(6, run.portal.db.getAsJsonArray("customers").size());
    }

    private void open() throws Exception {
        Activity home = run.saved("13800000001", "abc123").launch();
        home.findViewById(R.id.id_tab_client).performClick();
        View[] tab = new View[1];
        // The one-element array lets the poll keep the tab view it found.
        AppRun.waitFor(() -> (tab[0] = AppRun.tab(home, SubClientFragment.class)) != null);
        tab[0].findViewById(R.id.btnAdd).performClick();
        main = run.next();
    }

    private Activity add() throws Exception {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        return run.next();
    }

    private static void save(Activity add) {
        ((Toolbar) add.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
    }

    /** Rows of the tab at position i, -1 while it has no view. */
    private int rows(int i) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>.
        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
        return tab == null || tab.getView() == null ? -1 : ((RecyclerView) tab.getView()).getAdapter().getItemCount();
    }

    private static void clickFirst(RecyclerView rv) {
        // The list is measured and laid out at 480x800 by hand so that it creates its first row
        // before that row is clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(0).performClick();
    }
}
