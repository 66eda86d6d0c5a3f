package com.dalnonix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalnonix.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.Backend;

/**
 * The program's start (README): the backend stand-in, then the launcher activity under
 * Robolectric with the manifest's Application. It follows each activity that the app starts, as
 * Android would, prints each screen with its visible text, and writes the last one to
 * target/last-screen.png. Its name doesn't end in Test, so a plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        Intent launcher = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Host.launch(launcher);
        // At most eight screens are followed, so two activities that keep starting each other
        // cannot keep the run going forever.
        for (int i = 0; i < 8; i++) {
            Host.settle(1500);
            show(screen);
            Intent next = Host.nextStarted(3000);
            // A null from Host.nextStarted ends the walk, with the current screen as the last one.
            if (next == null) {
                break;
            }
            screen = Host.launch(next);
        }
        // When all eight passes run, the screen launched last has not been settled yet, so it
        // settles here before it is drawn.
        Host.settle(1500);
        Dialog dialog = Host.dialog();
        // An open dialog draws in its own window, so its decor view is captured instead of the
        // activity's.
        View top = dialog != null ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        // The size matches the configured qualifiers: 360dp × 640dp at xxhdpi (3×) is 1080 × 1920
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture of the last screen: target/last-screen.png");
    }

    private static void show(Activity screen) {
        System.out.println("== screen: " + screen.getClass().getSimpleName()
                + (screen.getTitle() != null ? " (" + screen.getTitle() + ")" : ""));
        System.out.print(Host.text(screen.getWindow().getDecorView()));
        Dialog dialog = Host.dialog();
        if (dialog != null) {
            System.out.println("-- dialog:");
            System.out.print(Host.text(dialog.getWindow().getDecorView()));
        }
    }
}
