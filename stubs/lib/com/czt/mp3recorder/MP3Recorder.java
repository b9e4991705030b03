// Stand-in for the MP3 recorder library (com.czt.mp3recorder.MP3Recorder), acting as the
// microphone: from start to stop it writes one MPEG audio frame header per 26 ms recorded (silence)
// to the given file.
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    private static final byte[] FRAME = new byte[417];

    static {
        // MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono; the rest of the frame is silence.
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x90;
        FRAME[3] = (byte) 0xC4;
    }

    private final File file;
    private FileOutputStream out;
    private long startTime;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        out = new FileOutputStream(file);
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        if (out == null) {
            return;
        }
        try {
            long frames = Math.max(1, (System.currentTimeMillis() - startTime) / 26);
            for (long i = 0; i < frames; i++) {
                out.write(FRAME);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
    }
}
