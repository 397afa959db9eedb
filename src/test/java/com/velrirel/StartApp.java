/*
 * Not an assertion test but a runner that walks the app's start-up chain under Robolectric and
 * saves a PNG of each screen. SplashActivity is built and pictured, the looper is advanced by
 * splashTime, and then each started activity is built from the very intent that asked for it, so
 * its extras carry over, until a screen starts nothing.
 */
package com.velrirel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as the host: launches SplashActivity, lets splashTime pass,
 * launches each activity the screen asks for and writes a picture of every screen to target/.
 * Run with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        picture(activity, "splash");
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(activity.getResources().getInteger(R.integer.splashTime)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Idling runs the work the new screen posted during setup, so the picture shows it
            // settled.
            shadowOf(Looper.getMainLooper()).idle();
            picture(activity, activity.getClass().getSimpleName());
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void picture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode gives real pixels when drawing; createBitmap throws if the decor
        // view has no width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: target/" + name + ".png");
    }
}
