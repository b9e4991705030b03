/*
 * Stores a finished OrderProcess through OrderDao, opens FindDbMessageActivity as the host would,
 * picks the stored row and starts the upload on UploadActivity. upload waits until the activity's
 * handler has message 5 queued, then idles the main looper so the queued messages are handled. The
 * tests read the outcome from the portal's stored order, the latest toast, the progress bar and
 * the local row's state.
 */
package com.allelin.domesticservice2.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.core.dbhelper.OrderDao;
import com.allelin.domesticservice2.core.dbhelper.OrderProcess;
import com.allelin.domesticservice2.utils.BitmapUtils;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A stored finished job, found in the local list (started as the host would) and uploaded by hand. */
@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void storedJobIsUploadedByHand() throws Exception {
        OrderDao dao = new OrderDao(run.app);
        Activity up = upload(dao, run.finishedJob());
        JsonObject o = run.portal.order("O3");
        // A completed upload leaves the server order at status 5, the local row at state 7 and the
        // bar at 100. The posted blood pressure and an .mp3 recording name reach the portal's
        // record.
        assertEquals("5", o.get("statusId").getAsString());
        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());
        assertEquals(100, ((FlikerProgressBar) up.findViewById(R.id.flikerbar)).getProgress(), 0);
        assertEquals(7, dao.queryById("O3").getOrder_state());
        assertEquals(128, o.get("pressureHigh").getAsInt());
        assertTrue(o.get("estimateRecord").getAsString().endsWith(".mp3"));
    }

    @Test
    public void refusedStepShowsItsReasonAndKeepsTheJob() throws Exception {
        OrderDao dao = new OrderDao(run.app);
        OrderProcess p = run.finishedJob();
        // With the server order at status 2 a step is refused. The local row keeps state 5 and the
        // server status stays 2.
        run.portal.order("O3").addProperty("statusId", "2"); // the server won't move it to 5
        upload(dao, p);
        assertEquals("订单状态不允许此操作", ShadowToast.getTextOfLatestToast());
        assertEquals(5, dao.queryById("O3").getOrder_state());
        assertEquals("2", run.portal.order("O3").get("statusId").getAsString());
    }

    /** Stores the job, opens it from the local list, presses 上传 and, once all five steps are posted, lets the screen take them. */
    private UploadActivity upload(OrderDao dao, OrderProcess p) throws Exception {
        p.setBlood_hign(128);
        p.setHeart_rate(66);
        p.setStart_pic(BitmapUtils.pic2String(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 100));
        p.setDone_pic(p.getStart_pic());
        // A non-empty recording is what makes the screen report that a recording exists, as
        // checked below.
        p.setRecording("bXAz");
        dao.addOrder(p);

        Activity list = run.start(new Intent(run.app, FindDbMessageActivity.class));
        ListView rows = list.findViewById(R.id.plv_data);
        // Waits for more than one row before clicking position 1.
        AppRun.waitFor(() -> rows.getCount() > 1);
        rows.performItemClick(null, 1, 0);
        UploadActivity up = (UploadActivity) run.next();
        assertEquals("录音情况：存在录音", ((TextView) up.findViewById(R.id.tv_show_record)).getText());
        up.findViewById(R.id.id_btn_upload).performClick();
        // Polls for message 5 up to 1000 times at 10 ms, about ten seconds, before the main looper
        // is run.
        for (int i = 0; i < 1000 && !up.handler.hasMessages(5); i++) {
            Thread.sleep(10);
        }
        AppRun.idle();
        return up;
    }
}
