/*
 * Resolves the launch intent from the package manager, so the test fails if the manifest declares
 * no launcher activity, then starts MainActivity with it at a fixed 360 by 640 dp size. Native
 * graphics mode makes the drawn screen real pixels, so the PNG shows what a user would see.
 */
package com.telnolix.offlinepythonnotes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would: the manifest's launcher activity, settled, with a picture of
 * its screen written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LauncherRun {

    @Test
    public void launcherListsTheMainScreen() throws Exception {
        // Uses the manifest's own launcher intent rather than a hand-built one, so the launcher
        // entry itself is under test.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telnolix.offlinepythonnotes");
        Activity activity = Screens.start(MainActivity.class, launch);

        RecyclerView list = activity.findViewById(R.id.main_list);
        // Eight children means every home entry, positions 0 to 7 that MainActivity.open handles,
        // is laid out on this screen size.
        assertEquals(8, list.getChildCount());

        View screen = activity.getWindow().getDecorView();
        // The decor view was measured during setup, so its width and height size the bitmap;
        // ARGB_8888 keeps full colour and alpha.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so a target directory must already exist
        // there or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
