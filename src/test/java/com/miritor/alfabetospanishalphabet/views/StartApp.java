/*
 * Builds the launcher activity through its whole lifecycle and saves a picture of its window.
 * NATIVE graphics mode makes Robolectric draw real pixels, so the PNG is not blank.
 */
package com.miritor.alfabetospanishalphabet.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as its host does (README): the launcher screen, drawn to target/splash_screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // setup() runs create, start, post-create, resume and visible, so the decor view is
        // attached and laid out before its size is read.
        View window = Robolectric.buildActivity(SplashScreen.class).setup().get().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The relative path resolves against the test run's working directory. If the target
        // folder does not exist, the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/splash_screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
