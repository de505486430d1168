package com.dev.dash2wheel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dev.dash2wheel.DTO.UserDTO;
import com.dev.dash2wheel.server.WebService;
import com.dev.dash2wheel.services.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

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

    /** Signs in the data file's user 1, "Test User", as SignUpScreen would. */
    protected static void signIn() {
        UserDTO userDTO = new UserDTO();
        userDTO.setUser_id("1");
        userDTO.setUser_name("Test User");
        userDTO.setMobile_number("5550000001");
        SessionManager sessionManager = new SessionManager(RuntimeEnvironment.getApplication());
        sessionManager.setUserDetail(userDTO);
        sessionManager.login();
    }

    /** Grants the location permissions and gives the device a last known GPS location. */
    protected static void setLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** The text of the TextView with this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the dialog out; each text in it (or hint, where it has no text) fits whole on one line. */
    protected static void assertTextsWhole(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTextsWhole(dialog.getWindow().getDecorView());
    }

    private static void assertTextsWhole(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            CharSequence text = textView.length() > 0 ? textView.getText() : textView.getHint();
            assertTrue(text + " is cut", text == null || textView.getPaint().measureText(text.toString())
                    <= textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertTextsWhole(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
