/*
 * This is not a behaviour check: its single assertion is that the bitmap compresses. Its output is
 * the printed class name, the texts and the image path, for a person to inspect.
 */
package app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.testing.AppTestBase;

/**
 * The start command (README): runs the app from its launcher against the stand-in server,
 * prints the texts of the screen that opens and writes target/screenshots/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity screen = launch();
        View decor = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : visibleTexts(decor)) {
            System.out.println("  " + text);
        }
        // The bitmap takes the decor's laid-out size. The qualifiers give a 360 by 640 dp screen
        // at xhdpi, two pixels per dp, and NATIVE graphics makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so quality 100 has no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
