/*
 * Shows a Google map centred on the device location, marks the vendors fetched from a web service,
 * and lets the user filter them by service type, read a vendor's reviews, rate the vendor or go on
 * to send it a request. getCurrentLocation attaches the map, and once the map is ready it starts
 * getVendorsList and getServicesList, two Volley POSTs to one endpoint that differ only in
 * module_action. The services reply fills the spinner, and picking a service recolours the markers
 * through isExists. Tapping a marker's info window stores that vendor in the static
 * Dash2WheelActivity.vendorDTO. reviewSendReqDialog, reviewRatingDialog and submitRatingAPI then
 * all read that vendor. gMap and vendorDTOs are null until the map is ready, so every marker
 * drawing depends on that callback having run first.
 */
package com.dev.dash2wheel.fragments;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dev.dash2wheel.CustomInfoWindowGoogleMap;
import com.dev.dash2wheel.DTO.RatingDTO;
import com.dev.dash2wheel.DTO.ServiceDTO;
import com.dev.dash2wheel.DTO.VendorDTO;
import com.dev.dash2wheel.Dash2WheelActivity;
import com.dev.dash2wheel.MyApplication;
import com.dev.dash2wheel.R;
import com.dev.dash2wheel.SendReqActivity;
import com.dev.dash2wheel.services.SessionManager;
import com.dev.dash2wheel.utils.GPSTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapFragment extends Fragment {

    /**
     * Rebuilt for each marker in both drawing loops; it holds no state between markers.
     */
    private MarkerOptions markerOptions;
    private GPSTracker gpsTracker;
    /**
     * Static and set from the GPS fix in getCurrentLocation; the map ready callback uses it as the
     * camera centre when it is not null.
     */
    public static LatLng sourceLatLng;
    private Spinner service_type;
    private SessionManager sessionManager;
    /**
     * Null until onMapReady creates it. The vendor reply then fills it, and isExists reads and
     * flags its entries.
     */
    private ArrayList<VendorDTO> vendorDTOs;
    private VendorDTO vendorDTO;
    /**
     * Replaced with a fresh list for each vendor parsed, so every VendorDTO keeps its own list.
     */
    private ArrayList<String> serviceTypes;
    private LayoutInflater layoutInflater;
    private ProgressDialog pDialog;
    private Dialog dialog;
    private RatingDTO ratingDTO;
    private ArrayList<RatingDTO> ratingDTOs;
    /**
     * Set by the OK button of the rating dialog and read later by submitRatingAPI, both in its
     * request parameters and in its success handler.
     */
    private String vReview = "";
    /**
     * Whole stars taken from the rating bar. It is 0 when the user submits feedback without
     * choosing stars.
     */
    private int rating = 0;
    /**
     * Index 0 is always a placeholder entry with an empty id, which the spinner listener treats as
     * "no filter".
     */
    private ArrayList<ServiceDTO> serviceDTOs;
    private ServiceDTO serviceDTO;
    /**
     * The selected service name, or an empty string while the placeholder is selected.
     */
    private String vService_Type = "";
    /**
     * Written by getAddressTask from its background thread and read back in its onPostExecute.
     */
    private String vMy_Address = "";
    /**
     * Static reference to the fragment, set each time its view is created.
     */
    public static MapFragment homeFragment;
    private CustomInfoWindowGoogleMap customInfoWindow;
    View rootView;
    /**
     * Created on the first getCurrentLocation call only. Later calls put the same instance back
     * into the map container.
     */
    private SupportMapFragment mapFragment;
    /**
     * Null until the async map callback runs, and the vendor drawing code dereferences it.
     */
    private GoogleMap gMap;

    public MapFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that every request's getParams can read the logged-in user id.
        sessionManager = new SessionManager(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_frag, container, false);
        homeFragment = MapFragment.this;
        // getCurrentLocation below replaces this tracker with a new one straight away.
        gpsTracker = new GPSTracker(getActivity());
        service_type = rootView.findViewById(R.id.service_type);

        // To get Current Location ....
        getCurrentLocation();

        return rootView;
    }


    /**
     * Binds serviceDTOs to the spinner. An ArrayAdapter shows each item by its toString text. Each
     * selection, including the placeholder, redraws the vendor markers through isExists.
     */
    private void setAdataperServices() {
        ArrayAdapter<ServiceDTO> spinnerArrayAdapter = new ArrayAdapter<ServiceDTO>(getActivity(), android.R.layout.simple_spinner_item, serviceDTOs);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        service_type.setAdapter(spinnerArrayAdapter);
        service_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder that getServicesList inserts, so it clears the
                // filter instead of matching on the placeholder text.
                if (position != 0) {
                    // Uses the item's toString text. The match in isExists only works if this text
                    // equals the title-cased name stored on the vendors.
                    vService_Type = service_type.getSelectedItem().toString();
                    // For example, picking "Tyre Change" turns green every vendor whose service
                    // list holds exactly "Tyre Change".
                    isExists(vService_Type);
                } else {
                    vService_Type = "";
                    // With an empty filter, a vendor is flagged only if its list contains an empty
                    // name, so the usual result is all-azure markers.
                    isExists(vService_Type);
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Marks each vendor by exact, case-sensitive membership of the service name in its service
     * list, then redraws every marker. Matching vendors get green markers and the others get azure
     * ones. For example, vendors A ["Tyre Change", "Wash"] and B ["Wash"] with the filter "Tyre
     * Change" give A green and B azure.
     */
    private void isExists(String vService_type) {
        for (int i = 0; i < vendorDTOs.size(); i++) {
            if (vendorDTOs.get(i).getServiceTypes().contains(vService_type)) {
                vendorDTOs.get(i).setExists(true);
            } else {
                vendorDTOs.get(i).setExists(false);
            }
        }
        // With no vendors loaded yet, the map is left untouched rather than cleared.
        if (vendorDTOs.size() > 0) {
            // Removes the previous markers so that each redraw replaces them instead of stacking
            // new ones on top.
            gMap.clear();
            for (int i = 0; i < vendorDTOs.size(); i++) {
                markerOptions = new MarkerOptions();
                if (vendorDTOs.get(i).isExists()) {
                    // Adding new marker ...
                    markerOptions.
                            position(new LatLng(Double.parseDouble(vendorDTOs.get(i).getAddress_latitude()), Double.parseDouble(vendorDTOs.get(i).getAddress_longitude())))
                            .title(vendorDTOs.get(i).getFull_address())
                            .snippet(vendorDTOs.get(i).getFull_address())
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                } else {
                    // Adding new marker ....
                    markerOptions.
                            position(new LatLng(Double.parseDouble(vendorDTOs.get(i).getAddress_latitude()), Double.parseDouble(vendorDTOs.get(i).getAddress_longitude())))
                            .title(vendorDTOs.get(i).getFull_address())
                            .snippet(vendorDTOs.get(i).getFull_address())
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                }
                // The info window adapter is map-wide, so the one set on the last pass of the loop
                // is the one in force for every marker.
                customInfoWindow = new CustomInfoWindowGoogleMap(getActivity());
                gMap.setInfoWindowAdapter(customInfoWindow);
                // The VendorDTO rides on the marker's tag so the click handler can get the vendor
                // back from the marker.
                gMap.addMarker(markerOptions).setTag(vendorDTOs.get(i));
            }
            // Registering the listener again replaces the earlier one, so only one handler is ever
            // active.
            gMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    // Static handoff read by reviewSendReqDialog, submitRatingAPI and the rating
                    // success handler.
                    Dash2WheelActivity.vendorDTO = (VendorDTO) (marker.getTag());
                    reviewSendReqDialog();
                }
            });
        }
    }

    /**
     * Reads a GPS fix and starts the reverse-geocode task. It then attaches the map fragment,
     * whose ready callback configures the map and fires both list requests. Without a fix it shows
     * the location settings alert instead, and no map is attached.
     */
    public void getCurrentLocation() {
        // A new tracker on every call, so each call reads a fresh fix.
        gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation()) {
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            // Stored statically before the async map callback runs, so that callback normally
            // centres on this fix.
            sourceLatLng = new LatLng(latitude, longitude);
            // The address of this location is looked up in the background and shown in a toast.
            new getAddressTask().execute();
            // Only the first call creates the fragment and registers the callback; later calls
            // reuse the map that is already loaded.
            if (mapFragment == null) {
                mapFragment = SupportMapFragment.newInstance();
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        googleMap.getUiSettings().setMapToolbarEnabled(false);
                        gMap = googleMap;
                        // Fixed fallback centre, used only when no source location has been
                        // stored.
                        LatLng latLng = new LatLng(22.7298084, 75.861172);
                        if (sourceLatLng != null) {
                            latLng = sourceLatLng;
                        }
                        // Without a location permission the map is left as it is
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // Returning here also skips the vendor and service requests below, so
                            // no markers or spinner items appear without a location permission.
                            return;
                        }
                        gMap.setMyLocationEnabled(true);
                        // The blue dot is shown but its recenter button is hidden.
                        gMap.getUiSettings().setMyLocationButtonEnabled(false);
                        gMap.getUiSettings().setZoomControlsEnabled(false);
                        // Must exist before getVendorsList runs, because the vendor reply clears
                        // and fills this list.
                        vendorDTOs = new ArrayList<>();
                        // Zoom level 12, animated over 1500 ms, with no completion callback.
                        gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12), 1500, null);
                        // The two requests are independent and may return in either order. A
                        // spinner selection made before vendors arrive finds an empty list and
                        // draws nothing.
                        getVendorsList();
                        getServicesList();
                    }
                });
            }

            // To load the google MAPS  ...
            getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
        } else {
            // Can't get user's current location
            gpsTracker.showSettingsAlert();
        }
    }

    /*
     * Method to call WS for vendors list
     * */
    private void getVendorsList() {
        // POSTs module_action "vendorList" with the user id. The reply is parsed into VendorDTOs
        // with title-cased names and addresses and drawn as azure markers.
        String url = "https://wheel-repair.example/admin/json/webservice.php";
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Cleared before parsing so a repeated reply does not duplicate vendors.
                    vendorDTOs.clear();
                    // Line breaks are removed from the raw reply before it is parsed as one JSON
                    // object.
                    JSONObject jsonObject = new JSONObject(response.replace("\n", ""));
                    // getString throws if "message" is missing, which abandons parsing of the
                    // whole reply.
                    String message = jsonObject.getString("message");
                    JSONArray vendor_list = jsonObject.getJSONArray("vendor_list");
                    for (int i = 0; i < vendor_list.length(); i++) {
                        JSONObject vendor_obj = vendor_list.getJSONObject(i);
                        vendorDTO = new VendorDTO();
                        vendorDTO.setVendor_id(vendor_obj.getString("vendor_id"));
                        vendorDTO.setFirst_name(toTitleCase(vendor_obj.getString("first_name")));
                        vendorDTO.setLast_name(toTitleCase(vendor_obj.getString("last_name")));
                        vendorDTO.setEmail_id(vendor_obj.getString("email_id"));
                        vendorDTO.setContact_number(vendor_obj.getString("contact_number"));
                        vendorDTO.setAddress_latitude(vendor_obj.getString("address_latitude"));
                        vendorDTO.setAddress_longitude(vendor_obj.getString("address_longitude"));
                        vendorDTO.setMap_address(vendor_obj.getString("map_address"));
                        vendorDTO.setMap_city(vendor_obj.getString("map_city"));
                        vendorDTO.setFull_address(toTitleCase(vendor_obj.getString("full_address")));
                        // total_rating falls back to 0 when it is not a plain integer. For
                        // example, "4.5" throws NumberFormatException and the vendor gets 0.
                        int count = 0;
                        try {
                            count = Integer.parseInt(vendor_obj.getString("total_rating"));
                        } catch (Exception e) {
                        }
                        vendorDTO.setRating(count);
                        vendorDTO.setLandmark(vendor_obj.getString("landmark"));
                        vendorDTO.setCity(vendor_obj.getString("city"));
                        vendorDTO.setState(vendor_obj.getString("state"));
                        vendorDTO.setPincode(vendor_obj.getString("pincode"));
                        vendorDTO.setComments(vendor_obj.getString("comments"));
                        // Vendor Services ...
                        serviceTypes = new ArrayList<>();
                        // services_list is optional. Without it the vendor gets an empty list and
                        // never matches a service filter.
                        if (vendor_obj.has("services_list")) {
                            JSONArray services_list = vendor_obj.getJSONArray("services_list");
                            for (int j = 0; j < services_list.length(); j++) {
                                JSONObject obj = services_list.getJSONObject(j);
                                serviceTypes.add(toTitleCase(obj.getString("service_name")));
                            }
                        }
                        vendorDTO.setServiceTypes(serviceTypes);
                        // Vendor Rating data ...
                        ratingDTOs = new ArrayList<>();
                        // Unlike services_list, rating_reviews is required. A vendor without it
                        // throws and ends the loop.
                        JSONArray rating_reviews = vendor_obj.getJSONArray("rating_reviews");
                        for (int j = 0; j < rating_reviews.length(); j++) {
                            JSONObject obj = rating_reviews.getJSONObject(j);
                            ratingDTO = new RatingDTO();
                            int intRating = 0;
                            try {
                                intRating = Integer.parseInt(obj.getString("rating"));
                            } catch (Exception e) {

                            }
                            ratingDTO.setRating(intRating);
                            ratingDTO.setReview(obj.getString("review"));
                            // Fallback reviewer name used when a review has no user_name.
                            String vName = "D2W";
                            if (obj.has("user_name")) {
                                vName = obj.getString("user_name");
                            }
                            ratingDTO.setUser_name(toTitleCase(vName));
                            ratingDTOs.add(ratingDTO);
                        }
                        vendorDTO.setRatingDTOs(ratingDTOs);
                        vendorDTOs.add(vendorDTO);
                    }
                } catch (Exception e) {
                    // A missing key on any vendor stops the loop here. Vendors parsed before it
                    // stay in the list, while that vendor and all later ones are dropped.
                    e.printStackTrace();
                }
                // Runs even after a parse failure and draws whatever vendors were read, all in
                // azure until a service is picked.
                if (vendorDTOs.size() > 0) {
                    gMap.clear();
                    for (int i = 0; i < vendorDTOs.size(); i++) {
                        markerOptions = new MarkerOptions();
                        // Adding new marker ....
                        markerOptions.
                                position(new LatLng(Double.parseDouble(vendorDTOs.get(i).getAddress_latitude()), Double.parseDouble(vendorDTOs.get(i).getAddress_longitude())))
                                .title(vendorDTOs.get(i).getFull_address())
                                .snippet(vendorDTOs.get(i).getFull_address())
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                        customInfoWindow = new CustomInfoWindowGoogleMap(getActivity());
                        gMap.setInfoWindowAdapter(customInfoWindow);
                        gMap.addMarker(markerOptions).setTag(vendorDTOs.get(i));
                    }
                    gMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            Dash2WheelActivity.vendorDTO = (VendorDTO) (marker.getTag());
                            reviewSendReqDialog();
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Only replies that carry a body are examined. Timeouts and lost connections
                    // have no networkResponse, so nothing is shown for them.
                    if (error != null && error.networkResponse != null) {
                        try {
                            // A body that is not JSON throws here and is swallowed by the outer
                            // catch.
                            String responseBody = new String(error.networkResponse.data, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // The server's "message" is shown in preference to its "error"; a body
                            // with neither shows no toast.
                            if (jsonObject.has("message")) {
                                Toast.makeText(getActivity(), "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            } else {
                                if (jsonObject.has("error")) {
                                    Toast.makeText(getActivity(), "" + jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                                }
                            }
                            System.out.println("body..." + responseBody);

                        } catch (UnsupportedEncodingException e1) {
                            // Couldn't properly decode data to string

                        }
                    }
                } catch (Exception e) {

                }
            }

        }) {
            // Volley sends these parameters as the form-encoded POST body.
            @Override
            protected Map<String, String> getParams() {
                // on below line we are creating a new variable for map and passing current user id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("module_action", "vendorList");
                params.put("user_id", sessionManager.getUserDetail().getUser_id());
                return params;
            }
        };
        try {
            // Each attempt times out after 50000 ms. retry rethrows the error, so Volley does not
            // retry and the error listener runs after the first failure.
            mStringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            // The request runs on the application-wide Volley queue, and both listeners run back
            // on the main thread.
            MyApplication.getInstance().addToRequestQueue(mStringRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Builds a dialog with one review_row per RatingDTO of the selected vendor, showing name, text
     * and stars. It also offers two actions, rating the vendor or sending a request.
     * Dash2WheelActivity.vendorDTO must already be set, which the info window click does first.
     */
    public void reviewSendReqDialog() {
        layoutInflater = getLayoutInflater();
        dialog = new Dialog(getActivity());
        View view = getLayoutInflater().inflate(R.layout.review_send_req_row, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout reviewLL = dialog.findViewById(R.id.reviewLL);
        // Empties the container before the rows are added, so only this vendor's reviews are
        // shown.
        reviewLL.removeAllViews();
        for (int i = 0; i < Dash2WheelActivity.vendorDTO.getRatingDTOs().size(); i++) {
            View reviewView = layoutInflater.inflate(R.layout.review_row, null, false);
            TextView review = reviewView.findViewById(R.id.review);
            RatingBar ratingBar = reviewView.findViewById(R.id.ratingBar);
            TextView name = reviewView.findViewById(R.id.name);
            name.setText(Dash2WheelActivity.vendorDTO.getRatingDTOs().get(i).getUser_name());
            review.setText(Dash2WheelActivity.vendorDTO.getRatingDTOs().get(i).getReview());
            ratingBar.setRating(Dash2WheelActivity.vendorDTO.getRatingDTOs().get(i).getRating());
            reviewLL.addView(reviewView);
        }
        TextView give_us_rating = dialog.findViewById(R.id.give_us_rating);
        TextView send_request = dialog.findViewById(R.id.send_request);
        give_us_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View eView) {
                // The shared dialog field is dismissed before reviewRatingDialog replaces it with
                // a new dialog.
                dialog.dismiss();
                reviewRatingDialog();
            }
        });
        send_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View eView) {
                dialog.dismiss();
                // No extras are put on the intent; the chosen vendor stays only in the static
                // Dash2WheelActivity.vendorDTO.
                startActivity(new Intent(getActivity(), SendReqActivity.class));
            }
        });
        dialog.show();
    }

    /*
     * Method to call WS for services list
     * */
    private void getServicesList() {
        // POSTs module_action "serviceList" with the user id and turns the reply into the spinner
        // items.
        String url = "https://wheel-repair.example/admin/json/webservice.php";
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Built fresh on each reply with the placeholder first, so position 0 in the
                    // spinner is always the placeholder.
                    serviceDTOs = new ArrayList<>();
                    serviceDTO = new ServiceDTO();
                    serviceDTO.setService_id("");
                    serviceDTO.setService_name("Select 4 Wheel Repair Service");
                    serviceDTOs.add(serviceDTO);
                    JSONObject jsonObject = new JSONObject(response.replace("\n", ""));
                    String message = jsonObject.getString("message");
                    JSONArray service_list = jsonObject.getJSONArray("service_list");
                    for (int i = 0; i < service_list.length(); i++) {
                        JSONObject service_obj = service_list.getJSONObject(i);
                        serviceDTO = new ServiceDTO();
                        serviceDTO.setService_id(service_obj.getString("service_id"));
                        serviceDTO.setService_name(toTitleCase(service_obj.getString("service_name")));
                        serviceDTOs.add(serviceDTO);
                    }
                } catch (Exception e) {
                    // On a parse failure the spinner is still filled below, with the placeholder
                    // and any services read before the failure.
                    e.printStackTrace();
                }
                // To show the services list ....
                setAdataperServices();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Error handling here is the same as for the vendor list: a toast of the
                    // server's message or error when a body exists.
                    if (error != null && error.networkResponse != null) {
                        try {
                            String responseBody = new String(error.networkResponse.data, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseBody);
                            if (jsonObject.has("message")) {
                                Toast.makeText(getActivity(), "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            } else {
                                if (jsonObject.has("error")) {
                                    Toast.makeText(getActivity(), "" + jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                                }
                            }
                            System.out.println("body..." + responseBody);

                        } catch (UnsupportedEncodingException e1) {
                            // Couldn't properly decode data to string

                        }
                    }
                } catch (Exception e) {

                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                // on below line we are creating a new variable for map and passing current user id.
                Map<String, String> params = new HashMap<String, String>();

                // Only module_action differs from the vendor list request.
                params.put("module_action", "serviceList");
                params.put("user_id", sessionManager.getUserDetail().getUser_id());
                return params;
            }
        };
        try {
            // The same single-attempt 50000 ms policy as the vendor request.
            mStringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            MyApplication.getInstance().addToRequestQueue(mStringRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Splits on single spaces, upper-cases the first character of each piece and keeps the rest as
     * it is, then joins the pieces with one space and trims. For example, "tyre  REPAIR" splits
     * into "tyre", "" and "REPAIR". The empty piece throws at charAt(0) and is skipped, giving
     * "Tyre REPAIR". A null word throws from split.
     */
    public static String toTitleCase(String word) {
        String[] words = word.split(" ");
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < words.length; i++) {
            try {
                // If charAt throws, nothing from that piece has been appended yet, so an empty
                // piece adds no extra space.
                ret.append(Character.toUpperCase(words[i].charAt(0)));
                ret.append(words[i].substring(1));
                ret.append(" ");
            } catch (Exception e) {

            }
        }
        // trim drops the trailing space appended after the last word.
        return ret.toString().trim();
    }

    /**
     * Opens the star-and-feedback dialog, reusing the shared dialog field. OK stores the review
     * and stars in fields and calls submitRatingAPI.
     */
    public void reviewRatingDialog() {
        dialog = new Dialog(getActivity());
        View view = getLayoutInflater().inflate(R.layout.review_rating, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView ok = dialog.findViewById(R.id.ok);
        RatingBar mRatingBar = dialog.findViewById(R.id.ratingBar);
        TextView mRatingScale = dialog.findViewById(R.id.tvRatingScale);
        EditText mFeedback = dialog.findViewById(R.id.etFeedback);
        // Just to show rating
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The numeric text is always overwritten by the switch below. For example, 3.5
                // stars truncates to 3 and shows "Good", and 0 stars shows nothing.
                mRatingScale.setText(String.valueOf(rating));
                switch ((int) ratingBar.getRating()) {
                    case 1:
                        mRatingScale.setText("Very bad");
                        break;
                    case 2:
                        mRatingScale.setText("Need some improvement");
                        break;
                    case 3:
                        mRatingScale.setText("Good");
                        break;
                    case 4:
                        mRatingScale.setText("Great");
                        break;
                    case 5:
                        mRatingScale.setText("Awesome. I love it");
                        break;
                    default:
                        mRatingScale.setText("");
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View eView) {
                // Empty or blank feedback keeps the dialog open and shows a hint; the star count
                // alone is not enough.
                if (mFeedback.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please fill in feedback text box", Toast.LENGTH_LONG).show();
                } else {
                    // Kept in fields because submitRatingAPI reads both values later, in getParams
                    // and in its success handler.
                    vReview = mFeedback.getText().toString().trim();
                    rating = (int) mRatingBar.getRating();
                    // Cleared before dismissing so the inputs start blank.
                    mFeedback.setText("");
                    mRatingBar.setRating(0);
                    dialog.dismiss();
                    submitRatingAPI();
                }
            }
        });
        dialog.show();
    }

    /*
     * Method to make call WS for vendor rating ....
     * */
    public void submitRatingAPI() {
        // The spinner can be cancelled with back but not by touching outside it. Cancelling does
        // not stop the request.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please Wait....");
        pDialog.setIndeterminate(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        pDialog.show();
        String url = "https://wheel-repair.example/admin/json/webservice.php";
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first so the spinner goes away even if parsing fails.
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.replace("\n", ""));
                    String message = jsonObject.getString("message");
                    // Only a "success" message, in any letter case, counts as accepted.
                    if (message.equalsIgnoreCase("success")) {
                        Toast.makeText(getActivity(), "Thank you for sharing your feedback", Toast.LENGTH_SHORT).show();
                        RatingDTO dto = new RatingDTO();
                        dto.setUser_id(sessionManager.getUserDetail().getUser_id());
                        dto.setUser_name(sessionManager.getUserDetail().getUser_name());
                        dto.setRating(rating);
                        dto.setReview(vReview);
                        // The marker's tag holds this same VendorDTO object, so the new review
                        // appears the next time the review dialog opens, without a reload. The
                        // vendor's total rating is left unchanged.
                        Dash2WheelActivity.vendorDTO.getRatingDTOs().add(dto);
                    }
                } catch (Exception e) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Errors only close the progress dialog; the user gets no message.
                    pDialog.dismiss();
                } catch (Exception e) {

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // on below line we are creating a new variable for map and passing current user id.
                Map<String, String> params = new HashMap<String, String>();

                params.put("module_action", "vendorRating");
                params.put("user_id", sessionManager.getUserDetail().getUser_id());
                // The vendor comes from the static selection made by the info window click.
                params.put("vendor_id", Dash2WheelActivity.vendorDTO.getVendor_id());
                params.put("review", vReview);
                // Sent as a whole-number string, for example "4".
                params.put("rating", "" + rating);
                return params;
            }
        };
        try {
            mStringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            // Uses the same single-attempt 50000 ms retry policy as the list requests.
            MyApplication.getInstance().addToRequestQueue(mStringRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Reverse geocodes the tracker's coordinates, asking for at most one match. It returns that
     * match's first address line, or its locality when the line is blank, and an empty string when
     * there is no match or the lookup throws. It is called from getAddressTask's background
     * thread.
     */
    public String getAddress() {
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        List<Address> addresses = new ArrayList<>();
        String result = "";
        try {
            addresses = geocoder.getFromLocation(gpsTracker.getLatitude(), gpsTracker.getLongitude(), 1);
            System.out.println("address.." + addresses.toString());
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                String knownName = address.getAddressLine(0);
                result = knownName != null ? knownName : "";
                try {
                    String knownName1 = "";
                    try {
                        knownName1 = address.getLocality();
                    } catch (Exception e) {
                    }
                    Toast.makeText(getActivity(), "" + knownName1, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                if (result.trim().length() == 0) {
                    // getLocality can return null, so this method can return null; onPostExecute
                    // handles that case.
                    result = address.getLocality();
                }

            }
        } catch (IOException e) {
            // Geocoder lookups throw IOException when the service is unavailable; the empty result
            // is then returned.
            System.out.println("IOException " + e.getMessage());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return result;
    }

    private void findPlace() {
    }


    /**
     * Runs getAddress off the UI thread and shows a non-empty result in a toast on the main
     * thread. getCurrentLocation starts it on every fix.
     */
    private class getAddressTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The result goes into the field as well as being returned; onPostExecute reads the
            // field, not its parameter.
            vMy_Address = getAddress();
            return vMy_Address;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                System.out.println("My Address..." + vMy_Address);
            } catch (Exception e) {

            }
            // Turns the null that getAddress's locality fallback can return into an empty string
            // before its length is checked.
            if (vMy_Address == null) {
                vMy_Address = "";
            }
            // Nothing is shown when no address was found.
            if (vMy_Address.length() > 0) {
                Toast.makeText(getActivity(), "" + vMy_Address, Toast.LENGTH_SHORT).show();
            }
        }
    }


}
