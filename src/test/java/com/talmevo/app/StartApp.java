/*
 * Starts the main activity, prints its tab titles and every text of its content view, then lays
 * the window's decor view out at 480 by 800 pixels, draws it into a bitmap and saves that as a
 * PNG.
 */
package com.talmevo.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talmevo.app.activities.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start command (README): starts the app, prints its root screen and writes target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = startMain();
        System.out.println("Tabs: " + tabTitles(activity.getActionBar()));
        View root = activity.getWindow().getDecorView();
        // A view that was never laid out has zero size and draws nothing, so the root is measured
        // with exact specs and laid out to the same 480 by 800 bounds as the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Only the content view is walked, so the tab titles printed above are not listed again.
        for (String text : texts(root.findViewById(android.R.id.content))) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException when the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
