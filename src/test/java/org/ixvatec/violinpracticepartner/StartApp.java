/*
 * launch builds an activity from an intent's component, idles the main looper, draws its decor
 * view into a bitmap and saves it as a PNG. start launches the launcher activity, lets one second
 * of looper time pass, and then launches whatever that activity started, if it started anything.
 */
package org.ixvatec.violinpracticepartner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as a launcher would: the manifest's launcher activity,
 * then whatever it opens. Prints the activity in front and writes a PNG of each screen under
 * target/. Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = launch(intent);
        // The main looper's clock advances only when told to, so this lets delayed work of up to
        // one second run, such as the splash screen's timed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity front = next == null ? splash : launch(next);
        System.out.println("In front: " + front.getClass().getName());
    }

    private static Activity launch(Intent intent) throws Exception {
        // The class name comes from the intent's component; asSubclass throws ClassCastException
        // when it names no Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work that setup posted, so the drawing includes it.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create the
        // target directory.
        try (FileOutputStream out = new FileOutputStream("target/" + type.getSimpleName() + ".png")){
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showed " + type.getName() + ", screen in target/" + type.getSimpleName() + ".png");
        return activity;
    }
}
