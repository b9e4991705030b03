package com.allelin.domesticservice2.ui.order.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.allelin.domesticservice2.LoggedInPortal;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

/**
 * The screens reached from 更多/积分: a knowledge post, buying a training with points, the service statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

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
    public void assistantRowOpensThePost() throws Exception {
        AssistantActivity assistant = Robolectric.setupActivity(AssistantActivity.class);
        final ListView list = (ListView) assistant.findViewById(R.id.list);
        LoggedInPortal.waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(assistant).getNextStartedActivity();

        DisplayAssistantActivity post = Robolectric.buildActivity(DisplayAssistantActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("title"), ((TextView) post.findViewById(R.id.id_tv_tittle)).getText().toString());
        // the time extra is a long; read as anything else it would show 1970
        assertTrue(((TextView) post.findViewById(R.id.id_tv_time)).getText().toString().startsWith("2023-"));
    }

    @Test
    public void buyingATrainingCostsItsPoints() throws Exception {
        PointsActivity points = Robolectric.setupActivity(PointsActivity.class);
        points.doClick(points.findViewById(R.id.id_btn_buy_training));
        BuyTrainingActivity training = Robolectric.buildActivity(BuyTrainingActivity.class,
                shadowOf(points).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) training.findViewById(R.id.list);
        LoggedInPortal.waitFor(() -> list.getAdapter().getCount() > 0);

        Button buy = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.id_btn_insurance_item_operation);
        buy.performClick();
        LoggedInPortal.waitFor(() -> AppContext.getInstance().getOperator().getPoints() == 120);
        assertEquals(120, portal.vender("13800000001").get("points").getAsInt());
        Button again = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.id_btn_insurance_item_operation);
        assertEquals("已购", again.getText().toString());
    }

    @Test
    public void dataCollectShowsTheServiceStatistics() throws Exception {
        MeMoreActivity more = Robolectric.setupActivity(MeMoreActivity.class);
        more.doClick(more.findViewById(R.id.id_btn_data_collect));
        final DataCollectionActivity data = Robolectric.buildActivity(DataCollectionActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        LoggedInPortal.waitFor(() -> texts(data.getWindow().getDecorView()).contains("6小时"));
        assertTrue(texts(data.getWindow().getDecorView()).contains("9分"));
    }

    private static List<String> texts(View v) {
        List<String> l = new ArrayList<>();
        if (v instanceof TextView) {
            l.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                l.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return l;
    }
}
