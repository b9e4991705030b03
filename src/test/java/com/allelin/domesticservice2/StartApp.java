package com.allelin.domesticservice2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): Android's part played by Robolectric. Launches WelcomeActivity against the portal
 * replacement, lets the screen settle, prints its texts and writes target/start-screen.png. Not a test of its own
 * (its name keeps it out of `mvn test`).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        try {
            Activity screen = run.launch();
            // A hundred rounds of idling with 10 ms pauses, about a second, let calls posted back
            // to the main looper land before the screen is read.
            for (int i = 0; i < 100; i++) {
                AppRun.idle();
                Thread.sleep(10);
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(root);
            // createBitmap throws on a zero width or height, so the decor view must have been laid
            // out by now.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            // Runs even when launching, drawing or writing throws, so what launch started is
            // always stopped.
            run.stop();
        }
    }

    private static void print(View v) {
        // Hidden and gone subtrees are skipped whole, so only texts on screen are printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
