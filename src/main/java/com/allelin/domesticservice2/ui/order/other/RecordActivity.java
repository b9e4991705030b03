/*
 * Records microphone audio to an MP3 file through MP3Recorder and hands the file path back to the
 * calling activity. onCreate fixes the output path and leaves only the start button enabled.
 * doClick then walks the buttons through start, stop and save, each step enabling the next. The
 * static path field is shared by every instance and rewritten on each onCreate, so every recording
 * targets the same file.
 */
package com.allelin.domesticservice2.ui.order.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.base.BaseActivity;

import java.io.File;
import java.io.IOException;

public class RecordActivity extends BaseActivity {
    private Button start;
    private Button stop;
    private Button save;
    private MP3Recorder mp3Recorder;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_record);
    // Overwrites the static default with the app's data directory, the parent of getFilesDir(), so
    // the file sits beside files/ rather than inside it.
    path = getFilesDir().getParent() + "/allelin_temp.mp3";

    start = (Button) findViewById(R.id.start);
    stop = (Button) findViewById(R.id.stop);
    save = (Button) findViewById(R.id.save);

    start.setEnabled(true);
    stop.setEnabled(false);
    save.setEnabled(false);

}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
}

public void doClick(View view) {
    switch (view.getId()) {
        case R.id.start:
            start.setEnabled(false);
            stop.setEnabled(true);
            save.setEnabled(false);
            // A recorder left from an earlier press is stopped before a new one is made on the
            // same path, so the old and new recorder do not both write the file.
            if (mp3Recorder != null) {
                mp3Recorder.stop();
                mp3Recorder = null;
            }
            mp3Recorder = new MP3Recorder(new File(path));
            try {
                mp3Recorder.start();
                Toast.makeText(this, "请说话", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(this, "录音启动失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            break;
        case R.id.stop:
            // All buttons are disabled while the recorder stops; afterwards start and save are
            // enabled, so the take can be kept or recorded again.
            start.setEnabled(false);
            stop.setEnabled(false);
            save.setEnabled(false);
            Toast.makeText(this, "正在处理", Toast.LENGTH_SHORT).show();
            if (mp3Recorder != null) {
                mp3Recorder.stop();
            }
            start.setEnabled(true);
            stop.setEnabled(false);
            save.setEnabled(true);
            break;

        case R.id.save:
            Intent data = new Intent();
            // The caller reads the file location from the mp3Path extra.
            data.putExtra("mp3Path",path);
            setResult(RESULT_OK, data);
            finish();
            break;

        case R.id.id_iv_back:
            finish();
            break;
    }

}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen while recording stops the recorder and frees the microphone.
        if (mp3Recorder != null) {
            mp3Recorder.stop();
        }
    }

    /**
     * Default used until onCreate replaces it; because it is static, other classes can read the
     * last path that was set.
     */
    public static String path = "/data/data/com.allelin.domesticservice2/allelin_temp.mp3";

}
