/*
 * Tests two recording screens. One records to an MP3 file and returns its path as a result. The
 * other records 3GP through `MediaRecorder` and plays it back through `MediaPlayer`, with its
 * private recorder and player fields read by reflection so their shadow states can be checked. It
 * also checks that leaving either screen in the middle of a recording ends the recording.
 */
package com.allelin.domesticservice2.ui.order.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** Voice reviews: the MP3 one the work flow asks for, and the 3GP recorder with playback. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void recordsMp3AndReturnsItsPath() throws Exception {
        // Save stays disabled from start until stop.
        Activity a = run.start(new Intent(run.app, RecordActivity.class));
        a.findViewById(R.id.start).performClick();
        assertFalse(a.findViewById(R.id.save).isEnabled());
        // Gives the recording 100 ms to produce data before it is stopped.
        Thread.sleep(100);
        a.findViewById(R.id.stop).performClick();
        assertTrue(a.findViewById(R.id.save).isEnabled());
        a.findViewById(R.id.save).performClick();
        // The result intent's `mp3Path` names the file written, which is read back whole.
        byte[] mp3 = Files.readAllBytes(new File(shadowOf(a).getResultIntent().getStringExtra("mp3Path")).toPath());
        assertTrue(mp3.length > 417);
        // An MP3 frame header begins with the byte 0xFF, so the file opens with audio data.
        assertEquals((byte) 0xFF, mp3[0]);
    }

    @Test
    public void records3gpAndPlaysItBack() throws Exception {
        Activity a = run.start(new Intent(run.app, RecordActivity1.class));
        // stops before any start do nothing
        a.findViewById(R.id.stopRecord).performClick();
        a.findViewById(R.id.stopPlay).performClick();
        a.findViewById(R.id.startRecord).performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(a, "mRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        a.findViewById(R.id.stopRecord).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());

        String file = ReflectionHelpers.getField(a, "fileName");
        // `ShadowMediaPlayer` needs media info registered for a data source before it can play it;
        // this gives the recorded file a length of 2000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(2000, 0));
        a.findViewById(R.id.startPlay).performClick();
        MediaPlayer player = ReflectionHelpers.getField(a, "mPlayer");
        assertTrue(player.isPlaying());
        a.findViewById(R.id.stopPlay).performClick();
        // Stopping playback leaves the player in the `END` state, which is past release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        a.findViewById(R.id.save).performClick();
        // The result's `file` extra is the path of the same recording that was played.
        assertEquals(file, shadowOf(a).getResultIntent().getStringExtra("file"));
    }

    @Test
    public void leavingWhileRecordingStopsTheRecorder() throws Exception {
        // Built with `Robolectric.buildActivity` so the test drives `destroy` itself.
        ActivityController<RecordActivity> mp3 = Robolectric.buildActivity(RecordActivity.class).setup();
        mp3.get().findViewById(R.id.start).performClick();
        mp3.get().findViewById(R.id.id_iv_back).performClick();
        // Back is pressed and then the activity is destroyed while recording, and the static
        // `path` file still ends up with data in it.
        mp3.destroy();
        assertTrue(new File(RecordActivity.path).length() > 0);

        ActivityController<RecordActivity1> c = Robolectric.buildActivity(RecordActivity1.class).setup();
        c.get().findViewById(R.id.startRecord).performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(c.get(), "mRecorder");
        // Destroying the 3GP screen while it records releases its recorder.
        c.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }
}
