/*
 * Starts the home activity under Robolectric, then alternates real sleeps with runs of the main
 * looper so late work can reach the screen, and finally renders the decor view to a PNG.
 */
package com.talnerel;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens the home screen against the rate server (by default the stand-in,
 * java stubs/RateServer.java), lets its replies arrive for a few seconds and writes what the
 * screen shows to target/home.png. Run: mvn test -Dtest=HomeStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStart {
    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the window is
        // laid out before it is drawn.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Sleeping lets other threads work, and idle() then runs whatever they have queued on the
        // main looper by then.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the view has zero width or height, so the view must already be
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so the target folder must already exist.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
