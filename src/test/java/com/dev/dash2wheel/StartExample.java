/*
 * Starts a WebService on a local port from stubs/webservice.json and runs the app's launch path
 * against it. Each activity that finishes is replaced by the one it started, until an activity
 * stays open. The main looper and background work then get about a second to settle. After that
 * the decor view is walked for visible texts and drawn natively into the PNG.
 */
package com.dev.dash2wheel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dev.dash2wheel.server.WebService;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Start example, the host's part only: starts the web service stand-in, points the app at it
 * (dash2wheel.server), launches the manifest's launcher activity under Robolectric, follows it to
 * the screen it opens, prints that screen's texts and writes a PNG of its window to
 * target/start.png. Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The port actually bound is read back with port() and handed to the app through the
        // system property before any activity starts.
        WebService webService = new WebService(0, new File("stubs/webservice.json"));
        System.setProperty("dash2wheel.server", "http://127.0.0.1:" + webService.port() + "/");
        // The provider is registered by hand under the authority formed from the app's package, so
        // screens using Picasso can load images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dev.dash2wheel.com.squareup.picasso");

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        // The launcher only picks the first screen and finishes.
        while (activity.isFinishing() && (intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // The loop ends at the first activity that stays open, or at one that finished without
            // starting anything.
            activity = launch(intent);
        }
        // Twenty rounds of 50 ms of looper time plus 50 ms of real sleep. Delayed main-thread
        // posts and replies coming back from background threads both get about one second to land.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }

        View window = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(window);
        // The bitmap takes the decor view's laid-out size. Native graphics mode makes draw produce
        // real pixels. createBitmap throws if either size is zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start.png");
        // The service is stopped only if nothing above threw.
        webService.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Resolves the class named in the intent's component and runs Robolectric's full setup
        // (create, start, resume, visible) with the intent attached.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void printTexts(View view) {
        // Depth-first: a shown TextView with text (including buttons and edit fields) is printed.
        // Hidden or empty ones are skipped, and only ViewGroups are descended into.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
