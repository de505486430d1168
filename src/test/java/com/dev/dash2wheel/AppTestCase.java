package com.dev.dash2wheel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dev.dash2wheel.server.WebService;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the app's jobs: a fresh web service stand-in per test, with the
 * dash2wheel.server setting pointing the app at it, and a wait that runs the main looper until
 * the replies have been handled.
 */
public abstract class AppTestCase {
    protected WebService webService;

    @Before
    public void startWebService() {
        webService = new WebService(0, new File("stubs/webservice.json"));
        System.setProperty("dash2wheel.server", "http://127.0.0.1:" + webService.port() + "/");
    }

    @After
    public void stopWebService() {
        System.clearProperty("dash2wheel.server");
        webService.stop();
    }

    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
