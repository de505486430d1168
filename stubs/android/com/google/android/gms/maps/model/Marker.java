// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (not available here).
package com.google.android.gms.maps.model;

/** A marker placed on the map by GoogleMap.addMarker; it carries a free-form tag. */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private Object tag;

    /** Made by GoogleMap.addMarker (stand-in only; the app does not call it). */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
