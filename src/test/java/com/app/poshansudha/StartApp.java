package com.app.poshansudha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (kept out of the default test run): starts the stand-in, sends the
 * launcher intent to SplashActivity, lets its delay run, prints the screen it reached and saves a
 * screenshot of it to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    /**
     * Follows the splash screen's intent to whichever screen it chose, then draws that screen.
     */
    @Test
    public void start() throws Exception {
        Intent reached = shadowOf(launch()).getNextStartedActivity();
        // The class comes from the intent, so this works for any start screen.
        Activity screen = start(Class.forName(reached.getComponent().getClassName()).asSubclass(Activity.class), reached);
        System.out.println("Start reached " + screen.getClass().getSimpleName());
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or the write fails.
        try (FileOutputStream out = new FileOutputStream(new File("target/start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
