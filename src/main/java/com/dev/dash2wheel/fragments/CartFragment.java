/*
 * Shows the signed-in user's service bookings in a list and lets them view an invoice, pay it,
 * rate the vendor and get directions to the vendor. Creating the view sets up the list adapter and
 * posts a "myBookings" request. The Volley response listener then refills the shared booking list,
 * notifies the adapter and shows or hides the empty-state text. Each per-booking action takes a
 * list position and stores it in selected_position; later steps (request parameters, dialog
 * labels, the payment intent) read the booking back by that index, so the list must not change in
 * between. Paying needs viewInvoiceAPI to have loaded invoiceDTO first, because payNow takes the
 * amount from it.
 */
package com.dev.dash2wheel.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dev.dash2wheel.DTO.BookingDTO;
import com.dev.dash2wheel.DTO.InvoiceDTO;
import com.dev.dash2wheel.MyApplication;
import com.dev.dash2wheel.PaymentActivity;
import com.dev.dash2wheel.R;
import com.dev.dash2wheel.adapter.CartAdapter;
import com.dev.dash2wheel.services.SessionManager;
import com.dev.dash2wheel.utils.GPSTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the booking list, the open progress and popup dialogs, and the values one user action
 * hands to the next request.
 */
public class CartFragment extends Fragment {
    private RecyclerView cartRV;
    /**
     * Created once in setAdapter and given to the adapter; myBookingsAPI clears and refills this
     * same object and then notifies the adapter, so it must not be swapped for a new list.
     */
    private ArrayList<BookingDTO> bookingDTOs;
    private CartAdapter cartAdapter;
    private ProgressDialog pDialog;
    private SessionManager sessionManager;
    /**
     * Scratch object for the parse loop; a new instance is made for each booking, so entries
     * already added are never overwritten.
     */
    private BookingDTO bookingDTO;
    private TextView no_vehicle;
    /**
     * Holds whichever invoice or rating dialog was opened last, so onResume can close it; it is
     * null until one of them has been shown.
     */
    Dialog dialog;
    /**
     * Index into bookingDTOs for the booking being acted on, read later by getParams,
     * viewInvoiceDialog and payNowRequestDialog.
     */
    private int selected_position = 0;
    /**
     * Invoice total kept as text; the "0.0" default parses to 0 and fails the amount > 0 check in
     * payNowRequestDialog.
     */
    private String vPaybleAmount = "0.0";
    /**
     * vReview is written by the rating dialog's OK button and sent by submitRatingAPI.
     */
    private String vReview = "", vPaymentType = "0", vPaymentStatus = "0";
    /**
     * Whole-star rating taken from the rating bar, truncated toward zero (4.5 becomes 4), and sent
     * as text by submitRatingAPI.
     */
    private int rating = 0;
    private GPSTracker gpsTracker;
    /**
     * Set by viewInvoiceAPI from the first invoice entry of its response and read by
     * viewInvoiceDialog and payNow.
     */
    private InvoiceDTO invoiceDTO;

    /**
     * A value of 2 makes the next onResume close the open dialog and reload the bookings, then
     * reset the flag to 1; any other value leaves the list as it is.
     */
    public static int refresh_status=1;

    public static CartFragment cartFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_cart, container, false);
        initialize(v);
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    private void initialize(View v) {
        // Static reference to the latest initialized instance. It is replaced each time a view is
        // created, and cleared when that view is destroyed.
        cartFragment = CartFragment.this;

        no_vehicle = v.findViewById(R.id.no_vehicle);
        // Supplies the user_id sent with the bookings and rating requests.
        sessionManager = new SessionManager(getActivity());

        cartRV = v.findViewById(R.id.cartRV);

        // Must run after cartRV is found, because it attaches the adapter to that view and fires
        // the first request.
        setAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the reference only if it still points to this instance, so a newer fragment that
        // was created first keeps its own reference.
        if (cartFragment == this) {
            cartFragment = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(refresh_status==2){
            // dialog is null if no invoice or rating dialog was ever opened; the catch absorbs the
            // resulting exception so the reload still runs.
            try{
                dialog.dismiss();
            }catch (Exception except){

            }
            // Reset before the request starts, so this resume triggers one reload and later
            // resumes trigger none until the flag is set to 2 again.
            refresh_status=1;
            myBookingsAPI();
        }
        // The location check runs on every resume, so the settings prompt can reappear each time
        // the screen returns while location is off.
        getCurrentLocation();
    }

    private void setAdapter() {
        bookingDTOs = new ArrayList<>();
        cartAdapter = new CartAdapter(getActivity(), bookingDTOs);
        // The list's size does not depend on its item contents, which lets RecyclerView skip a
        // full relayout when items change.
        cartRV.setHasFixedSize(true);
        cartRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        cartRV.setAdapter(cartAdapter);
        myBookingsAPI();
    }


    private void myBookingsAPI() {
        // A new progress dialog is made on every call and stored in the shared field; the
        // listeners close whichever one the field holds when the response arrives.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please Wait....");
        pDialog.setIndeterminate(false);
        pDialog.setCanceledOnTouchOutside(false);
        // The back button can close the spinner but a tap outside cannot; closing it does not
        // cancel the request.
        pDialog.setCancelable(true);
        pDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/admin/json/webservice.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            // Cleared before parsing, so if a field is missing and getString
                            // throws, the list keeps only the bookings parsed before the failing
                            // entry.
                            bookingDTOs.clear();
                            // Newlines are stripped from the body before it is parsed as JSON.
                            JSONObject resObj = new JSONObject(response.replace("\n", ""));
                            String message = resObj.getString("message");
                            JSONArray bookingArray = resObj.getJSONArray("booking");
                            JSONObject jsonObject = null;
                            for (int i = 0; i < bookingArray.length(); i++) {
                                jsonObject = bookingArray.getJSONObject(i);
                                bookingDTO = new BookingDTO();
                                bookingDTO.setBooking_id(jsonObject.getString("booking_id"));
                                bookingDTO.setUser_id(jsonObject.getString("user_id"));
                                bookingDTO.setAddress_latitude(jsonObject.getString("address_latitude"));
                                bookingDTO.setAddress_longitude(jsonObject.getString("address_longitude"));
                                bookingDTO.setMap_address(jsonObject.getString("map_address"));
                                bookingDTO.setMap_city(jsonObject.getString("map_city"));
                                bookingDTO.setFull_address(jsonObject.getString("full_address"));
                                bookingDTO.setLandmark(jsonObject.getString("landmark"));
                                bookingDTO.setBooking_type(jsonObject.getString("booking_type"));
                                bookingDTO.setTotal_amount(jsonObject.getString("total_amount"));
                                bookingDTO.setPayment_type(jsonObject.getString("payment_type"));
                                bookingDTO.setPayment_status(jsonObject.getString("payment_status"));
                                bookingDTO.setUser_car_id(jsonObject.getString("user_car_id"));
                                bookingDTO.setCar_brand_name(jsonObject.getString("car_brand_name"));
                                bookingDTO.setCar_name(jsonObject.getString("car_name"));

                                // Local value that hides the rating field; a missing or
                                // non-numeric rating (for example "4.5" or "") leaves it at 0.
                                int rating = 0;
                                try {
                                    rating = Integer.parseInt(jsonObject.getString("rating"));
                                } catch (Exception ex) {
                                }
                                bookingDTO.setRating(rating);
                                bookingDTO.setFuel(jsonObject.getString("fuel"));
                                bookingDTO.setCar_registration_number(jsonObject.getString("car_registration_number"));
                                bookingDTO.setVendor_id(jsonObject.getString("vendor_id"));

                                // The vendor name is stored title-cased, for example "ravi kumar"
                                // becomes "Ravi Kumar".
                                bookingDTO.setVendor_name(toTitleCase(jsonObject.getString("vendor_name")));

                                bookingDTO.setVendor_number(jsonObject.getString("vendor_number"));
                                bookingDTO.setPurpose_of_booking(jsonObject.getString("purpose_of_booking"));
                                bookingDTO.setBooking_status(jsonObject.getString("booking_status"));
                                bookingDTO.setBooking_date(jsonObject.getString("booking_date"));
                                bookingDTO.setBooking_time(jsonObject.getString("booking_time"));
                                bookingDTO.setService_otp(jsonObject.getString("service_otp"));
                                bookingDTO.setOtp_status(jsonObject.getString("otp_status"));
                                bookingDTO.setInvoice_image(jsonObject.getString("invoice_image"));
                                bookingDTO.setInvoice_status(jsonObject.getString("invoice_status"));
                                bookingDTO.setInvoice_upload_time(jsonObject.getString("invoice_upload_time"));
                                bookingDTO.setInvoice_id(jsonObject.getString("invoice_id"));
                                bookingDTO.setComments(jsonObject.getString("comments"));
                                bookingDTO.setVendor_latitude(jsonObject.getString("vendor_latitude"));
                                bookingDTO.setVendor_longitude(jsonObject.getString("vendor_longitude"));
                                bookingDTOs.add(bookingDTO);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Sits outside the try, so the adapter is refreshed even when parsing
                        // fails part way.
                        cartAdapter.notifyDataSetChanged();

                        // The "no vehicle" text appears only when no booking was parsed, whether
                        // the server sent none or the first entry failed.
                        if (bookingDTOs.size() > 0) {
                            no_vehicle.setVisibility(View.GONE);
                        } else {
                            no_vehicle.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse;
                        try {
                            pDialog.dismiss();
                            // Timeouts and connection failures carry no networkResponse, so they
                            // end here with the spinner closed and no message shown.
                            if (error == null || error.networkResponse == null) {
                                return;
                            }

                            networkResponse = error.networkResponse;
                            // The error body is decoded as UTF-8 and parsed as JSON; a non-JSON
                            // body throws into the empty catch and nothing is shown.
                            String body = new String(networkResponse.data, "UTF-8");
                            JSONObject errorObj = new JSONObject(body);
                            // "message" wins when both keys are present; a body with neither key
                            // shows no toast.
                            if (errorObj.has("message")) {
                                Toast.makeText(getActivity(), "" + errorObj.getString("message"), Toast.LENGTH_SHORT).show();
                            } else if (errorObj.has("error")) {
                                Toast.makeText(getActivity(), "" + errorObj.getString("error"), Toast.LENGTH_SHORT).show();
                            }
                            System.out.println("body..." + body);


                        } catch (Exception e) {

                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("module_action", "myBookings");
                params.put("user_id", sessionManager.getUserDetail().getUser_id());
                return params;
            }
        };
        try {
            // The same custom policy is used by all three requests in this class.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    // Each attempt waits up to 50000 ms, about 50 seconds.
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error)
                        throws VolleyError {
                    // Rethrowing ends the request at the first failure, so the retry count above
                    // never leads to a second attempt and the error listener runs at once.
                    throw error;
                }
            });
            // Uses the app-wide Volley queue, which delivers the listener callbacks on the main
            // thread.
            MyApplication.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception ex) {

        }
    }

    /**
     * Capitalises the first letter of each space-separated word and keeps the rest as it is. Empty
     * words produced by repeated spaces throw on charAt(0) and are skipped, so "ram  kumar" yields
     * "Ram Kumar". A null input throws at split and is not caught.
     */
    public static String toTitleCase(String str) {
        String[] words = str.split(" ");
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < words.length; i++) {
            try {
                // Each word is followed by a space, and the final trim removes the extra one at
                // the end.
                stringBuffer.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1)).append(" ");

            } catch (Exception ex) {

            }
        }
        return stringBuffer.toString().trim();
    }

    /**
     * Takes the amount from the invoice loaded by viewInvoiceAPI; if none is loaded, the getter
     * call throws and the last amount (initially "0.0") is kept.
     */
    public void payNow(int position) {
        try {
            vPaybleAmount = invoiceDTO.getTotal_amount();
        } catch (Exception ex) {

        }
        selected_position = position;
        // The payment step reads the booking id through selected_position, which is set on the
        // line above.
        payNowRequestDialog();
    }

    private void payNowRequestDialog() {
        double amount = 0.0;
        try {
            // Text that is not a number, such as "" or "N/A", leaves amount at 0 and leads to the
            // invalid-amount toast.
            amount = Double.parseDouble(vPaybleAmount);
        } catch (Exception ex) {

        }
        if (amount > 0) {
            // For "250.00" the amount is 250 > 0, so PaymentActivity starts with the original text
            // as AMOUNT and the selected booking's id.
            startActivity(new Intent(getActivity(), PaymentActivity.class)
                    .putExtra("AMOUNT", vPaybleAmount)
                    .putExtra("booking_id", bookingDTOs.get(selected_position).getBooking_id()));
        } else {
            Toast.makeText(getActivity(), "Not a Valid amount.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the position, shows a spinner and posts a "viewInvoice" request for that booking's
     * booking and invoice ids; a successful response opens viewInvoiceDialog.
     */
    public void viewInvoiceAPI(int position) {
        selected_position = position;
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please Wait....");
        pDialog.setIndeterminate(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        pDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/admin/json/webservice.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // drop any invoice from an earlier booking so it is not shown for this one
                        invoiceDTO = null;
                        try {
                            JSONObject resObj = new JSONObject(response.replace("\n", ""));
                            String message = resObj.getString("message");
                            // Only a "success" message (case ignored) is parsed; any other message
                            // leaves invoiceDTO null and leads to the "Not found." toast.
                            if (message.equalsIgnoreCase("success")) {
                                JSONArray bookingArray = resObj.getJSONArray("booking");
                                JSONObject jsonObject = null;
                                if (bookingArray.length() > 0) {
                                    // Only the first entry is used, even if the server sends
                                    // several.
                                    jsonObject = bookingArray.getJSONObject(0);
                                    invoiceDTO = new InvoiceDTO();
                                    invoiceDTO.setInvoice_id(jsonObject.getString("invoice_id"));
                                    invoiceDTO.setVendor_id(jsonObject.getString("vendor_id"));
                                    invoiceDTO.setBooking_id(jsonObject.getString("booking_id"));
                                    invoiceDTO.setUser_id(jsonObject.getString("user_id"));
                                    invoiceDTO.setLabour_charge(jsonObject.getString("labour_charge"));
                                    invoiceDTO.setService_charge(jsonObject.getString("service_charge"));
                                    invoiceDTO.setAccessories_parts_charge(jsonObject.getString("accessories_parts_charge"));
                                    invoiceDTO.setOther_headers(jsonObject.getString("other_headers"));
                                    invoiceDTO.setOther_charges(jsonObject.getString("other_charges"));
                                    invoiceDTO.setTotal_amount(jsonObject.getString("total_amount"));
                                }

                            }

                        } catch (Exception ex) {

                        }
                        // invoiceDTO is non-null only when a complete first entry was parsed; a
                        // missing key makes a getString call throw, leaving a partly filled
                        // invoice.
                        if (invoiceDTO != null) {
                            viewInvoiceDialog();
                        } else {
                            Toast.makeText(getActivity(), "Not found.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse;
                        try {
                            pDialog.dismiss();
                            if (error == null || error.networkResponse == null) {
                                return;
                            }

                            networkResponse = error.networkResponse;
                            String body = new String(networkResponse.data, "UTF-8");
                            JSONObject errorObj = new JSONObject(body);
                            if (errorObj.has("message")) {
                                Toast.makeText(getActivity(), "" + errorObj.getString("message"), Toast.LENGTH_SHORT).show();
                            } else if (errorObj.has("error")) {
                                Toast.makeText(getActivity(), "" + errorObj.getString("error"), Toast.LENGTH_SHORT).show();
                            }
                            System.out.println("body..." + body);


                        } catch (Exception e) {

                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("module_action", "viewInvoice");
                // Reads the booking at send time through selected_position, so a later tap on
                // another row before sending would change which booking is requested.
                params.put("booking_id", bookingDTOs.get(selected_position).getBooking_id());
                params.put("invoice_id", bookingDTOs.get(selected_position).getInvoice_id());
                return params;
            }
        };
        try {
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error)
                        throws VolleyError {
                    throw error;
                }
            });
            MyApplication.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception ex) {

        }
    }

    /**
     * Fills the invoice layout from invoiceDTO and the selected booking; it needs both to be set,
     * so it is only called after viewInvoiceAPI succeeds.
     */
    public void viewInvoiceDialog() {
        // Kept in the field so onResume can close it after a refresh.
        dialog = new Dialog(getActivity());
        View view = getLayoutInflater().inflate(R.layout.view_invoice, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView ok = dialog.findViewById(R.id.ok);
        TextView labour_charge = dialog.findViewById(R.id.labour_charge);
        TextView service_charge = dialog.findViewById(R.id.service_charge);
        TextView accessories_parts_charge = dialog.findViewById(R.id.accessories_parts_charge);
        TextView other_headers = dialog.findViewById(R.id.other_headers);
        TextView other_charges = dialog.findViewById(R.id.other_charges);
        TextView total_amount = dialog.findViewById(R.id.total_amount);
        TextView invoice_id = dialog.findViewById(R.id.invoice_id);
        TextView booking_id = dialog.findViewById(R.id.booking_id);
        TextView payment_status = dialog.findViewById(R.id.payment_status);
        // Payment status "1" is labelled Paid, "2" Cancel, and any other value Pay Now.
        if (bookingDTOs.get(selected_position).getPayment_status().equalsIgnoreCase("1")) {
            payment_status.setText("Paid");
        } else if (bookingDTOs.get(selected_position).getPayment_status().equalsIgnoreCase("2")) {
            payment_status.setText("Cancel");
        } else {
            payment_status.setText("Pay Now");
        }

        payment_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every status except "1" starts payment when tapped, so "2" (shown as Cancel)
                // does as well.
                if (!bookingDTOs.get(selected_position).getPayment_status().equalsIgnoreCase("1")) {
                    payNow(selected_position);
                }
            }
        });
        // Ids are shown with a "#D2W" prefix, for example invoice 57 becomes "#D2W57".
        invoice_id.setText("#D2W" + invoiceDTO.getInvoice_id());
        booking_id.setText("#D2W" + invoiceDTO.getBooking_id());
        labour_charge.setText(invoiceDTO.getLabour_charge() + "/- Rs.");
        service_charge.setText(invoiceDTO.getService_charge() + "/- Rs.");
        accessories_parts_charge.setText(invoiceDTO.getAccessories_parts_charge() + "/- Rs.");
        other_charges.setText(invoiceDTO.getOther_charges() + "/- Rs.");
        other_headers.setText(invoiceDTO.getOther_headers() + "/- Rs.");
        total_amount.setText(invoiceDTO.getTotal_amount() + "/- Rs.");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Opens the rating popup for the booking at position; the OK button copies the inputs into
     * fields and sends them through submitRatingAPI.
     */
    public void reviewRatingDialog(int position) {

        selected_position = position;
        dialog = new Dialog(getActivity());
        View view = getLayoutInflater().inflate(R.layout.review_rating, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView ok = dialog.findViewById(R.id.ok);
        final RatingBar mRatingBar = dialog.findViewById(R.id.ratingBar);
        final TextView mRatingScale = dialog.findViewById(R.id.tvRatingScale);
        final EditText mFeedback = dialog.findViewById(R.id.etFeedback);

        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float vRating, boolean fromUser) {

                mRatingScale.setText(String.valueOf(vRating));
                // The star value is truncated before matching, so 3.5 stars shows "Good"; 0 stars
                // falls to default and clears the label.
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
            public void onClick(View v) {
                // The empty check runs on the trimmed text, so input of only spaces is refused.
                if (mFeedback.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please fill in feedback text box", Toast.LENGTH_LONG).show();
                } else {
                    vReview = mFeedback.getText().toString().trim();
                    // Truncates a half-star rating, for example 2.5 becomes 2.
                    rating = (int) mRatingBar.getRating();
                    // Clearing the inputs comes after the values are copied into vReview and
                    // rating, which keep what is sent.
                    mFeedback.setText("");
                    mRatingBar.setRating(0);
                    dialog.dismiss();
                    // The dialog is closed before the request so the progress spinner shows over
                    // the list and not over the popup.
                    submitRatingAPI();
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts a "vendorRating" request with the user id, the selected booking's vendor id and the
     * review and rating fields, which must be set first by the rating dialog.
     */
    public void submitRatingAPI() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please Wait....");
        pDialog.setIndeterminate(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        pDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/admin/json/webservice.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject resObj = new JSONObject(response.replace("\n", ""));
                            String message = resObj.getString("message");
                            // Only a success message produces feedback; other replies and parse
                            // failures close the spinner without a message.
                            if (message.equalsIgnoreCase("success")) {
                                Toast.makeText(getActivity(), "Thank you for sharing your feedback", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // On failure only the spinner is closed; no message is shown.
                            pDialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("module_action", "vendorRating");
                params.put("user_id", sessionManager.getUserDetail().getUser_id());
                // The vendor comes from the booking at selected_position, as set by
                // reviewRatingDialog.
                params.put("vendor_id", bookingDTOs.get(selected_position).getVendor_id());
                params.put("review", vReview);
                params.put("rating", rating + "");
                return params;
            }
        };
        try {
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error)
                        throws VolleyError {
                    throw error;
                }
            });
            MyApplication.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception ex) {

        }
    }

    /**
     * Creates a fresh tracker on each call and, when location cannot be read, asks the user to
     * turn on location in settings.
     */
    public void getCurrentLocation() {
        gpsTracker = new GPSTracker(getActivity());
        if (!gpsTracker.canGetLocation()) {
            gpsTracker.showSettingsAlert();
        }
    }

    /**
     * Opens a map route from the current position to the vendor of the booking at position, or
     * shows the settings prompt if location is unavailable.
     */
    public void goToMapDirection(int position) {
        gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation()) {
            // The route is passed as saddr (current latitude,longitude) and daddr (vendor
            // latitude,longitude), for example saddr=12.97,77.59&daddr=12.93,77.62.
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude() + "&daddr=" + bookingDTOs.get(position).getVendor_latitude() + "," + bookingDTOs.get(position).getVendor_longitude())));
        } else {
            gpsTracker.showSettingsAlert();
        }
    }
}
