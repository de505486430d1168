package com.dev.dash2wheel;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the app and whether an activity is on screen. The Java system
 * property dash2wheel.server, when set (e.g. "http://127.0.0.1:8080/"), points every
 * "https://host/admin/..." URL of the web service at that server instead.
 */
public class MyApplication extends Application {
    private static MyApplication mInstance;
    private static boolean activityVisible;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(MyApplication::serverUrl));
        }
        mRequestQueue.add(req);
    }

    /**
     * Rewrites "https://any.host/admin/json/webservice.php" to "<dash2wheel.server>admin/json/
     * webservice.php" when the setting is given; otherwise returns the URL unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("dash2wheel.server");
        if (server == null || !url.matches("^https://[^/]+/admin/.*")) {
            return url;
        }
        return server + url.substring(url.indexOf("/admin/") + 1);
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
