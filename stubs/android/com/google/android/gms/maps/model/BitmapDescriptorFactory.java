// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptorFactory (not available here).
package com.google.android.gms.maps.model;

/** Makes marker icons; only the coloured default marker is offered. */
public final class BitmapDescriptorFactory {
    public static final float HUE_GREEN = 120f;
    public static final float HUE_AZURE = 210f;

    private BitmapDescriptorFactory() {
    }

    /** The default marker tinted with the given hue (degrees, 0..360). */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
