/*
 * Launches the app from its launcher intent, prints the visible texts of the first screen, and
 * draws its decor view into target/screenshot.png. The w360dp-h640dp qualifier and native graphics
 * mode give the window a real size and real drawing for the bitmap.
 */
package com.garvato.moussa.doceleve;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: opens the app in Robolectric from its launcher intent, prints the
 * main screen's texts and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RunApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppDriver.launch();
        View root = activity.getWindow().getDecorView();
        System.out.println("---- " + activity.getClass().getSimpleName() + " ----");
        System.out.print(AppDriver.shownText(root));
        // The size comes from the laid-out root; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshot.png");
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
