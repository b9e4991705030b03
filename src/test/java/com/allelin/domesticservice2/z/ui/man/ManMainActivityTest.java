package com.allelin.domesticservice2.z.ui.man;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.allelin.domesticservice2.LoggedInPortal;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.sub.SubClientFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import portal.PortalServer;

/**
 * 客户档案 from the client tab: a customer added with an address and a picture is then listed as 待审核.
 */
@RunWith(RobolectricTestRunner.class)
public class ManMainActivityTest {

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
    public void addedCustomerIsListedAsPending() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        SubClientFragment client = new SubClientFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, client).commitNow();
        client.getView().findViewById(R.id.btnAdd).performClick();

        final ManMainActivity main = Robolectric.buildActivity(ManMainActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        LoggedInPortal.waitFor(() -> pending(main) == 1);

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        ShadowActivity.IntentForResult toAdd = shadowOf(main).getNextStartedActivityForResult();
        ManAddActivity add = Robolectric.buildActivity(ManAddActivity.class, toAdd.intent).setup().get();
        ((EditText) add.findViewById(R.id.edtManName)).setText("郑奶奶");
        ((EditText) add.findViewById(R.id.edtManTelephone)).setText("13900000009");
        ((EditText) add.findViewById(R.id.edtManCardNo)).setText("320100194001010009");
        ((EditText) add.findViewById(R.id.edtAddress3)).setText("中山路9号");

        add.findViewById(R.id.tvAddress1).performClick();
        ShadowActivity.IntentForResult toAddress = shadowOf(add).getNextStartedActivityForResult();
        SelectAddressActivity address = Robolectric.buildActivity(SelectAddressActivity.class, toAddress.intent).setup().get();
        final RecyclerView levels = (RecyclerView) address.findViewById(R.id.recyclerView);
        LoggedInPortal.waitFor(() -> levels.getAdapter().getItemCount() > 0);
        clickFirst(levels);
        clickFirst(levels);
        shadowOf(add).receiveResult(toAddress.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());

        add.findViewById(R.id.llImageAdd).performClick();
        ShadowActivity.IntentForResult toPicture = shadowOf(add).getNextStartedActivityForResult();
        Uri picture = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(add.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(add).receiveResult(toPicture.intent, Activity.RESULT_OK, new Intent().setData(picture));
        final LinearLayout pictures = (LinearLayout) add.findViewById(R.id.llImageContainer);
        LoggedInPortal.waitFor(() -> pictures.getChildCount() == 1);

        ((Toolbar) add.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        LoggedInPortal.waitFor(add::isFinishing);
        shadowOf(main).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        LoggedInPortal.waitFor(() -> pending(main) == 2);

        JsonObject added = portal.db.getAsJsonArray("customers").get(6).getAsJsonObject();
        assertEquals("13900000009", added.get("phone").getAsString());
        assertEquals("江苏省南京市中山路9号", added.get("address").getAsString());
        assertTrue(portal.files.containsKey("/domestic" + added.getAsJsonArray("images").get(0).getAsString()));
    }

    /** Rows of the 待审核 tab. */
    private static int pending(ManMainActivity main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        return tab == null || tab.getView() == null ? -1 : ((RecyclerView) tab.getView()).getAdapter().getItemCount();
    }

    private static void clickFirst(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(0).performClick();
    }
}
