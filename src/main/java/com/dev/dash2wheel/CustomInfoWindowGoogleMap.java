/*
 * Builds the info window content for Google Map markers. getInfoWindow returns null, so the map
 * keeps its default frame and asks getInfoContents for the inner view. That view is inflated from
 * map_custom_infowindow and filled from the marker's title and snippet, plus the VendorDTO stored
 * as the marker's tag. The context must be an Activity, and every marker using this adapter needs
 * a VendorDTO tag.
 */
package com.dev.dash2wheel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.dash2wheel.DTO.VendorDTO;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {
    //Objects
    private Context context;

    public CustomInfoWindowGoogleMap(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The context is cast to Activity to reach its inflater, so passing any other Context
        // throws ClassCastException. A new view is inflated on each call.
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.map_custom_infowindow, null);

        TextView nameTV = view.findViewById(R.id.name);
        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        TextView reviewTV = view.findViewById(R.id.review);
        TextView detailsTV = view.findViewById(R.id.details);
        TextView emailTV = view.findViewById(R.id.email);
        TextView numberTV = view.findViewById(R.id.number);
        detailsTV.setText(marker.getTitle()+", "+marker.getSnippet());

        // A tag of another type throws ClassCastException here. A null tag throws
        // NullPointerException on the next line.
        VendorDTO vendorDTO = (VendorDTO) marker.getTag();

        String name = vendorDTO.getFirst_name() + " " + vendorDTO.getLast_name();
        nameTV.setText(name);
        emailTV.setText(vendorDTO.getEmail_id());
        numberTV.setText(vendorDTO.getContact_number());
        ratingBar.setRating(vendorDTO.getRating());


        reviewTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "okay", Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }
}
