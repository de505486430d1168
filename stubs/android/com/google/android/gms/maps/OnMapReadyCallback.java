// Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (not available here).
package com.google.android.gms.maps;

/** Told when a SupportMapFragment's map can be used. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
