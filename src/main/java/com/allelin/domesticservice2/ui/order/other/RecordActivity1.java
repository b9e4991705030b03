/*
 * Captures microphone audio as AMR-NB inside a 3GP container using MediaRecorder, replays it with
 * MediaPlayer, and returns the file path to the caller on save. onCreate labels the five buttons
 * and attaches one inner listener class to each. The listeners share the mRecorder and mPlayer
 * fields: each start listener creates its object, and the matching stop listener releases it and
 * sets the field back to null. Because each stop listener checks for null first, it can run
 * repeatedly, and onDestroy reuses the stop-record listener.
 */
package com.allelin.domesticservice2.ui.order.other;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.base.BaseActivity;

import java.io.IOException;

/**
 * This activity records audio to a file and can play the recorded file back.
 *
 */
public class RecordActivity1 extends BaseActivity {
    private static final String LOG_TAG = "AudioRecordTest";
    /**
     * Fixed path in the external storage root; recording writes here, and playback and save read
     * the same path.
     */
    private String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/audiorecordtest.3gp";
    private Button startPlay;
    private Button stopPlay;
    private Button startRecord;
    private Button stopRecord;
    private Button save;

    /**
     * Set by startPlayListener, then released and cleared by stopPlayListener.
     */
    private MediaPlayer mPlayer = null;
    /**
     * Set by startRecordListener, then released and cleared by stopRecordListener or by a failed
     * prepare.
     */
    private MediaRecorder mRecorder = null;

    /**
     * Initialize the activity. Setup all the GUI elements including buttons, text view, and set button listeners.
     *
     * @param savedInstanceState The current state data
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record1);

        startRecord = (Button) findViewById(R.id.startRecord);
        startRecord.setText("开始");
        startRecord.setOnClickListener(new startRecordListener());

        stopRecord = (Button) findViewById(R.id.stopRecord);
        stopRecord.setText("结束");
        stopRecord.setOnClickListener(new stopRecordListener());

        startPlay = (Button) findViewById(R.id.startPlay);
        startPlay.setText("回放");
        startPlay.setOnClickListener(new startPlayListener());

        stopPlay = (Button) findViewById(R.id.stopPlay);
        stopPlay.setText("结束回放");
        stopPlay.setOnClickListener(new stopPlayListener());

        save = (Button) findViewById(R.id.save);
        save.setText("保存");
        save.setOnClickListener(new savePlayListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen while recording frees the microphone.
        new stopRecordListener().onClick(stopRecord);
    }

    class savePlayListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The caller reads the path back under the file extra.
            intent.putExtra("file",fileName);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    class stopPlayListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // mPlayer is null before playback starts and after an earlier stop.
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    class startPlayListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A new MediaPlayer is made on each press. prepare() is synchronous, so start() runs
            // only after the file is loaded. A missing or unreadable file ends in the IOException
            // branch.
            mPlayer = new MediaPlayer();

            try {
                mPlayer.setDataSource(fileName);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IOException e) {
                Log.e(LOG_TAG, "播放失败");
            }
        }
    }

    class stopRecordListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // mRecorder is null before the first start and after a stop.
            if (mRecorder != null) {
                // stop() comes before release() so the recording is finalized before the native
                // recorder is freed.
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    class startRecordListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // MediaRecorder needs this order: source, then output format, then output file and
            // encoder, then prepare() and start(). Setting the encoder before the format throws
            // IllegalStateException.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setOutputFile(fileName);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            try {
                mRecorder.prepare();
            } catch (IOException e) {
                // On a failed prepare the recorder is released and cleared. The stop listener then
                // sees null and does not call stop() on a recorder that never started.
                Log.e(LOG_TAG, "prepare() failed");
                mRecorder.release();
                mRecorder = null;
                return;
            }

            mRecorder.start();
        }
    }
}
