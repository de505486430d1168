// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor (not available here).
package com.google.android.gms.maps.model;

/** A marker icon; here only a hue (0..360) that the stand-in map uses to colour the marker's row. */
public final class BitmapDescriptor {
    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    /** The icon's hue in degrees (stand-in only: read by GoogleMap to colour the row). */
    public float getHue() {
        return hue;
    }
}
