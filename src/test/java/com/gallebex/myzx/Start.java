/*
 * Starts a local MyzxServer, publishes its URL in the "myzx.api" system property, and launches
 * MainActivity under Robolectric. It then runs the main looper for a while so the screen can load
 * its data. Next it prints every visible text on the screen and on each open dialog, and draws
 * them all into one bitmap saved as target/main.png. The server is stopped in the finally block
 * whatever happens.
 */
package com.gallebex.myzx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallebex.myzx.server.MyzxServer;
import com.gallebex.myzx.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): the stand-in server, then the launcher MainActivity in Robolectric pointed at
 * it; after it settles, the texts on the screen are printed and the screen is drawn to target/main.png. Run
 * with {@code mvn -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        MyzxServer server = MyzxServer.start(0);
        // The property is set before the activity is built, so anything read during setup already
        // sees this server's URL.
        System.setProperty("myzx.api", server.apiUrl());
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // About 3 seconds in total: each pass drains the queued main-looper tasks, then sleeps
            // so work on other threads can post its results back for the next pass.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(30);
            }
            View screen = activity.getWindow().getDecorView();
            // The qualifiers give a 360x640 dp screen at xhdpi (density 2), so a full-screen decor
            // view gives a bitmap of about 720x1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            System.out.println("[start] " + activity.getClass().getSimpleName() + ":");
            print(screen);
            // getShownDialogs also returns dialogs that were shown and later dismissed, hence the
            // isShowing filter.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing()) {
                    continue;
                }
                View window = dialog.getWindow().getDecorView();
                System.out.println("[start] " + dialog.getClass().getSimpleName() + ":");
                print(window);
                // Dims everything drawn so far with black at alpha 0x99 (about 60%) before the
                // dialog is painted on top.
                canvas.drawColor(0x99000000);
                // Centres the dialog: a 600 px wide dialog on a 720 px screen is shifted 60 px
                // right.
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
            }
            // The path is relative to the working directory, which is the project root under mvn.
            File png = new File("target/main.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // compress returns false when encoding fails, which fails the test; PNG is
                // lossless, so the quality value 100 has no effect.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("[start] screen drawn to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A view that is not shown or has no on-screen area is skipped together with its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth-first, children in index order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
