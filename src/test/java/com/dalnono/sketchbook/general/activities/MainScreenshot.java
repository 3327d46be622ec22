/*
 * Renders the app's first screen without a device: the launch intent names the activity class,
 * Robolectric builds and starts that activity, and its window's root view is drawn into a bitmap
 * and written as a PNG. The assertion only checks that bytes were written.
 */
package com.dalnono.sketchbook.general.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start, for a person to look at: the launcher's intent starts the app's launcher
 * activity, and its screen is saved as target/main-screen.png. Run: mvn test -Dtest=MainScreenshot
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class MainScreenshot {
    @Test
    public void startFromTheLauncherAndSaveTheScreen() throws Exception {
        // The intent is read from the manifest, so the test follows whichever activity is marked
        // as the launcher; with none, the intent is null and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup().visible();
        View screen = controller.get().getWindow().getDecorView();

        // The qualifiers give a 411 by 731 dp screen at xhdpi, a scale of 2, so a view filling it
        // is 822 by 1462 px; a view of zero size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The canvas holds real pixels only because the class runs in NATIVE graphics mode.
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
