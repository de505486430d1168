// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (not available here).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map drawn as a plain list: each marker is one row (a TextView whose text is the marker's
 * title, coloured by the marker's hue). Tapping a row shows the info window below it (the
 * adapter's getInfoWindow, else getInfoContents); tapping the info window calls the info-window
 * click listener with the marker. The camera and my-location are only remembered.
 */
public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** Hue of a marker added without an icon (red). */
    private static final float DEFAULT_HUE = 0f;

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Float> hues = new ArrayList<>();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private boolean myLocationEnabled;
    private CameraUpdate camera;
    /** The rows of the current view; null while the map has no view. */
    private LinearLayout list;
    /** The info window now shown in the list, or null. */
    private View openInfo;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** Moves the camera at once (nothing is drawn for it) and then calls callback.onFinish(). */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        camera = update;
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** Removes every marker, its row and any shown info window. */
    public void clear() {
        markers.clear();
        hues.clear();
        openInfo = null;
        if (list != null) {
            list.removeAllViews();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        float hue = options.getIcon() != null ? options.getIcon().getHue() : DEFAULT_HUE;
        markers.add(marker);
        hues.add(hue);
        if (list != null) {
            addRow(marker, hue);
        }
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Builds a fresh view showing the current markers (called by SupportMapFragment). */
    View createView(Context context) {
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        openInfo = null;
        for (int i = 0; i < markers.size(); i++) {
            addRow(markers.get(i), hues.get(i));
        }
        return scroll;
    }

    /** Forgets the view (called by SupportMapFragment when its view is destroyed). */
    void dropView() {
        list = null;
        openInfo = null;
    }

    private void addRow(final Marker marker, float hue) {
        final TextView row = new TextView(list.getContext());
        row.setText(marker.getTitle());
        // Dark text on a pale background of the same hue, so the row stays readable.
        row.setTextColor(hsv(hue, 1f, 0.4f));
        row.setBackgroundColor(hsv(hue, 0.25f, 1f));
        int pad = dp(12);
        row.setPadding(pad, pad, pad, pad);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfo(row, marker);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dp(1);
        list.addView(row, lp);
    }

    /** Shows the marker's info window right under its row, replacing any other one. */
    private void showInfo(View row, final Marker marker) {
        if (list == null) {
            return;
        }
        if (openInfo != null) {
            list.removeView(openInfo);
            openInfo = null;
        }
        Context context = list.getContext();
        View contents = null;
        if (infoWindowAdapter != null) {
            contents = infoWindowAdapter.getInfoWindow(marker);
            if (contents == null) {
                contents = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (contents == null) {
            TextView text = new TextView(context);
            text.setText(marker.getTitle() + "\n" + marker.getSnippet());
            contents = text;
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        };
        // Like a real info window, the whole window is one tap target: touches never reach the
        // views inside it. performClick() on the adapter's view works too.
        FrameLayout frame = new FrameLayout(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return true;
            }
        };
        frame.setOnClickListener(click);
        contents.setOnClickListener(click);
        if (contents.getParent() instanceof ViewGroup) {
            ((ViewGroup) contents.getParent()).removeView(contents);
        }
        frame.addView(contents);
        int pad = dp(8);
        frame.setPadding(pad, pad, pad, pad);
        frame.setBackgroundColor(Color.WHITE);
        list.addView(frame, list.indexOfChild(row) + 1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        openInfo = frame;
    }

    private int dp(int value) {
        return Math.round(value * list.getContext().getResources().getDisplayMetrics().density);
    }

    /** Opaque colour for hue (degrees), saturation and value (0..1). */
    private static int hsv(float hue, float s, float v) {
        float h = (((hue % 360f) + 360f) % 360f) / 60f;
        int sector = (int) h;
        float f = h - sector;
        float p = v * (1 - s);
        float q = v * (1 - s * f);
        float t = v * (1 - s * (1 - f));
        float r;
        float g;
        float b;
        switch (sector) {
            case 0: r = v; g = t; b = p; break;
            case 1: r = q; g = v; b = p; break;
            case 2: r = p; g = v; b = t; break;
            case 3: r = p; g = q; b = v; break;
            case 4: r = t; g = p; b = v; break;
            default: r = v; g = p; b = q; break;
        }
        return Color.rgb(Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
    }
}
