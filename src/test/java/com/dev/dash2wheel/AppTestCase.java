package com.dev.dash2wheel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part for the app's jobs: a fresh web service stand-in per test, with the
 * dash2wheel.server setting pointing the app at it, and a wait that runs the main looper until
 * the replies have been handled.
 */
public abstract class AppTestCase {
    /** The message of the web service's refusal (HTTP 403) that refuse() serves. */
    protected static final String REFUSAL = "Please sign in again.";
    protected WebService webService;
    private final List<HttpServer> servers = new ArrayList<>();

    @Before
    public void startWebService() {
        webService = new WebService(0, new File("stubs/webservice.json"));
        pointAt(webService.port());
    }

    @After
    public void stopWebService() {
        System.clearProperty("dash2wheel.server");
        webService.stop();
        servers.forEach(server -> server.stop(0));
    }

    /** Points the app (the dash2wheel.server setting) at the server on this port of 127.0.0.1. */
    protected static void pointAt(int port) {
        System.setProperty("dash2wheel.server", "http://127.0.0.1:" + port + "/");
    }

    /**
     * Points the app at a server that answers every request with this status and JSON body once
     * reply is counted down, and counts the requests of each module_action.
     */
    protected Map<String, Integer> serve(int status, String body, CountDownLatch reply) throws IOException {
        Map<String, Integer> requests = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            Matcher action = Pattern.compile("module_action=(\\w+)").matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.merge(action.find() ? action.group(1) : exchange.getRequestURI().getPath(), 1, Integer::sum);
            try {
                reply.await();
            } catch (InterruptedException e) {
                return;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        servers.add(server);
        pointAt(server.getAddress().getPort());
        return requests;
    }

    /** Points the app at a web service that refuses every request (HTTP 403 with REFUSAL). */
    protected Map<String, Integer> refuse() throws IOException {
        return serve(403, "{\"message\":\"" + REFUSAL + "\"}", new CountDownLatch(0));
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

    /** The text of the TextView with this id in the activity's window. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Measures and lays the view out at 1080 x 1920, so a list binds its rows. */
    protected static void layout(View view) {
        view.measure(0, 0);
        view.layout(0, 0, 1080, 1920);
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
