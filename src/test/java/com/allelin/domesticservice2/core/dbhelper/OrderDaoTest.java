/*
 * Builds an OrderProcess from an 8×8 red bitmap and a recording made by starting and stopping
 * MP3Recorder, stores it through OrderDao, moves its state from 3 to 5 and reads it back by that
 * state. The round trip checks that the encoded photo decodes to the original width and that the
 * recording string is unchanged. It also checks that the decode and file-read helpers return null
 * for an unset picture and for a missing file.
 */
package com.allelin.domesticservice2.core.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.FileUtil;
import com.czt.mp3recorder.MP3Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * A finished order kept offline: photo and recording, encoded by the utils, go through ORMLite and
 * come back intact.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDaoTest {

    @Test
    public void storesAndReadsOrderProcess() throws Exception {
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Context app = RuntimeEnvironment.getApplication();
        File mp3 = new File(app.getCacheDir(), "rec.mp3");
        MP3Recorder recorder = new MP3Recorder(mp3);
        // Stopping straight after starting still leaves a file at rec.mp3 for
        // FileUtil.getFileContent to read below.
        recorder.start();
        recorder.stop();

        OrderProcess p = new OrderProcess();
        p.setOrder_id("O1");
        p.setOrder_state(3);
        p.setStart_pic(BitmapUtils.pic2String(photo, 100));
        p.setRecording(FileUtil.getFileContent(mp3));
        OrderDao dao = new OrderDao(app);
        dao.addOrder(p);
        // The query by state 5 below finds the row only if this update reached the stored order,
        // since it was added with state 3.
        dao.updateOrderState("O1", 5);

        // get(0) throws instead of failing an assertion if the update left no row with state 5.
        OrderProcess read = dao.queryByState(5).get(0);
        assertEquals("O1", read.getOrder_id());
        assertEquals(p.getRecording(), read.getRecording());
        Bitmap back = BitmapUtils.string2Bitmap(read.getStart_pic());
        assertNotNull(back);
        assertEquals(8, back.getWidth());
        // done_pic was never set, so string2Bitmap must return null for that value rather than
        // throw.
        assertNull(BitmapUtils.string2Bitmap(read.getDone_pic()));
        assertNull(FileUtil.getFileContent(new File(app.getCacheDir(), "none.mp3")));
    }
}
