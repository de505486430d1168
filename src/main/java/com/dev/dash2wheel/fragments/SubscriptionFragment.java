/*
 * Lists subscription plans from a web service and lets the user buy one for a vehicle, showing
 * plans only when the device's current city passes a name check. The list request
 * (subscriptionListAPI) and the geocoder lookup (getAddressTask) run at the same time, and each
 * reads the shared vMyCity, so whichever finishes last decides what is shown. Buying a plan goes
 * through static state: selectPlan remembers the plan in subscriptionDTO, clears
 * Dash2WheelActivity.carDTO and opens the vehicle screen. When the fragment resumes with carDTO
 * set, the invoice dialog opens, the user picks a start date, and payNow sends the amount, car,
 * plan and dates to PaymentActivity. A refresh_status of 2 in CartFragment on resume resets this
 * flow and reloads the list.
 */
package com.dev.dash2wheel.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dev.dash2wheel.DTO.SubscriptionDTO;
import com.dev.dash2wheel.Dash2WheelActivity;
import com.dev.dash2wheel.MyApplication;
import com.dev.dash2wheel.PaymentActivity;
import com.dev.dash2wheel.R;
import com.dev.dash2wheel.SendReqActivity;
import com.dev.dash2wheel.VehiclesActivity;
import com.dev.dash2wheel.adapter.SubscriptionAdapter;
import com.dev.dash2wheel.services.SessionManager;
import com.dev.dash2wheel.utils.GPSTracker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionFragment extends Fragment {

    /**
     * Adapter backing list; subscriptionListAPI fills it in place and the city checks empty it, so
     * the adapter always sees the same instance.
     */
    private RecyclerView subRV;
    private TextView no_vehicle;
    /**
     * Replaced on every subscriptionListAPI call; onPostExecute reads isShowing() to tell whether
     * a list request is still in flight.
     */
    private ProgressDialog pDialog;
    private SessionManager sessionManager;
    private ArrayList<SubscriptionDTO> subscriptionDTOs;
    private SubscriptionAdapter subscriptionAdapter;
    /**
     * The plan the invoice dialog and payment read; it must be set (by selectPlan) before
     * viewInvoiceDialog runs or those reads fail.
     */
    private SubscriptionDTO subscriptionDTO;
    public static SubscriptionFragment subscriptionFragment;
    /**
     * Amount and ISO-free display dates ("dd MMM yyyy") for the pending payment; the dates are
     * reset each time the invoice dialog is built.
     */
    private String vPaybleAmount = "0.0", vStartDate = "", vEndDate = "";
    private Dialog dialog;
    private GPSTracker gpsTracker;
    /**
     * Written from the address task's background thread; empty until that lookup completes.
     */
    private String vMyCity = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared search layout, which must hold subRV and no_vehicle for initialize
        // to find.
        View view = inflater.inflate(R.layout.activity_search, container, false);
        initialize(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment contribute to the host's options menu.
        setHasOptionsMenu(true);
    }

    private void initialize(View view) {
        // Starting with no car selected keeps onResume from opening an invoice dialog left over
        // from an earlier screen.
        Dash2WheelActivity.carDTO = null;
        // Publishes this instance through a static field so other classes can reach the live
        // fragment, for example to call selectPlan.
        subscriptionFragment = this;
        subRV = view.findViewById(R.id.subRV);
        no_vehicle = view.findViewById(R.id.no_vehicle);
        sessionManager = new SessionManager(getActivity());
        // Also sends the first list request, so the session must already hold a user when the view
        // is created.
        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(CartFragment.refresh_status == 2){
            // Set back to 1 so the reset runs once per signal rather than on every resume.
            CartFragment.refresh_status = 1;
            Dash2WheelActivity.carDTO = null;
            try{
                if(dialog != null){
                    dialog.dismiss();
                }
            }catch (Exception e){}
            subscriptionListAPI();
        }

        // selectPlan, initialize, Cancel and a finished payment (just above) null carDTO, so a
        // non-null value here was set after the last clear, and the invoice dialog opens for it
        // (not while it is still open).
        if(Dash2WheelActivity.carDTO != null && (dialog == null || !dialog.isShowing())){
            viewInvoiceDialog();
        }

        // Runs on every resume, so the city is resolved again and can hide or restore the list
        // each time the screen returns.
        getCurrentLocation();
    }

    private void setAdapter() {
        subscriptionDTOs = new ArrayList<>();
        subscriptionAdapter = new SubscriptionAdapter(getActivity(), subscriptionDTOs);
        subRV.setHasFixedSize(true);
        subRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        subRV.setAdapter(subscriptionAdapter);
        // The list is fetched only after the adapter is attached, so notifyDataSetChanged in the
        // response reaches the RecyclerView.
        subscriptionListAPI();
    }

    private void subscriptionListAPI() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please Wait....");
        pDialog.setIndeterminate(false);
        pDialog.setCanceledOnTouchOutside(false);
        // Back can cancel the spinner, but the request still completes and its response is still
        // handled.
        pDialog.setCancelable(true);
        pDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/admin/json/webservice.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing so a malformed reply cannot leave the spinner up.
                pDialog.dismiss();

                try {
                    // Cleared before parsing, so a reload replaces the list; if parsing throws
                    // midway, the entries added before the bad one stay.
                    subscriptionDTOs.clear();
                    // Newlines are stripped before parsing the reply as JSON.
                    JSONObject jsonObject = new JSONObject(response.replace("\n", ""));

                    // A reply without "message" throws here and the list ends up empty.
                    jsonObject.getString("message");
                    JSONArray info_list = jsonObject.getJSONArray("Subscriptions");
                    for (int i = 0; i < info_list.length(); i++) {
                        JSONObject info = info_list.getJSONObject(i);

                        subscriptionDTO = new SubscriptionDTO();
                        subscriptionDTO.setSubscription_id(info.getString("subscription_id"));
                        subscriptionDTO.setSubscription_name(info.getString("subscription_name"));
                        subscriptionDTO.setSubscription_amount(info.getString("subscription_amount"));
                        subscriptionDTO.setSubscription_detail(info.getString("subscription_detail"));
                        subscriptionDTO.setSubscription_validity(info.getString("subscription_validity"));
                        subscriptionDTO.setSubscription_other_detail(info.getString("subscription_other_detail"));

                        subscriptionDTOs.add(subscriptionDTO);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // vMyCity starts as "", so if the list response arrives before the address lookup
                // has finished, the list is cleared here; onPostExecute then asks for it again if
                // the city passes.
                if(!vMyCity.contains("indore") && !vMyCity.equalsIgnoreCase("indore")) {
                    no_vehicle.setVisibility(View.VISIBLE);
                    no_vehicle.setText("No Subscription in your city.");
                    subscriptionDTOs.clear();

                    no_vehicle.setVisibility(View.VISIBLE);
                }else {
                    if (subscriptionDTOs.size() > 0)
                        no_vehicle.setVisibility(View.GONE);
                    else {
                        no_vehicle.setText("You havn't any Subscription");
                        no_vehicle.setVisibility(View.VISIBLE);
                    }
                }
                subscriptionAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    pDialog.dismiss();

                    // Only errors with an HTTP response body are reported; timeouts and connection
                    // failures show nothing.
                    if (error != null) {
                        if (error != null && error.networkResponse != null) {
                            String body;
                            try {
                                body = new String(error.networkResponse.data, "UTF-8");
                                JSONObject error_object = new JSONObject(body);

                                if (error_object.has("message")) {
                                    // A JSON body with "message" takes priority over one with
                                    // "error"; a body that is not JSON throws and the outer catch
                                    // swallows it.
                                    Toast.makeText(getActivity(), "" + error_object.getString("message"), Toast.LENGTH_SHORT).show();
                                } else if (error_object.has("error")) {
                                    Toast.makeText(getActivity(), "" + error_object.getString("error"), Toast.LENGTH_SHORT).show();
                                }

                                System.out.println("body..." + body);

                            } catch (UnsupportedEncodingException e) {
                            }
                        }
                    }

                } catch (Exception e) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                HashMap<String, String> params = new HashMap<String, String>();
                // The server picks the operation from module_action and the user from user_id,
                // taken from the logged-in session.
                params.put("module_action", "subscriptionList");
                params.put("user_id", sessionManager.getUserDetail().getUser_id());

                return params;
            }
        };

        try {
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    // Each attempt may wait 50000 ms.
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    // Rethrowing ends the request at the first failure, so there is no retry and
                    // the error listener runs at once.
                    throw error;
                }
            });

            MyApplication.getInstance().addToRequestQueue(stringRequest);

        } catch (Exception e) {
        }
    }

    /**
     * Capitalises the first letter of each space-separated word and joins with single spaces;
     * empty tokens from repeated spaces throw on charAt(0) and are skipped, so "hello  world"
     * becomes "Hello World".
     */
    public static String toTitleCase(String givenString) {
        String[] arr = givenString.split(" ");
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < arr.length; i++) {
            try {
                sb.append(Character.toUpperCase(arr[i].charAt(0))).append(arr[i].substring(1)).append(" ");
            } catch (Exception e) {
            }
        }
        return sb.toString().trim();
    }

    public void selectPlan(int position) {
        // This field is also reassigned for every entry parsed in subscriptionListAPI, so after a
        // reload it holds the last parsed entry rather than this selection.
        subscriptionDTO = subscriptionDTOs.get(position);

        // Clearing carDTO before opening the vehicle screen means onResume opens the invoice only
        // for a car picked in that visit.
        Dash2WheelActivity.carDTO = null;
        // Tells the shared vehicle screen which flow launched it.
        SendReqActivity.select_car = 2;
        startActivity(new Intent(getActivity(), VehiclesActivity.class));
    }

    /**
     * Builds a fresh dialog on each call and stores it in the dialog field that onResume checks,
     * so the invoice never stacks on an open one.
     */
    public void viewInvoiceDialog() {
        vStartDate = "";
        vEndDate = "";
        dialog = new Dialog(getActivity());
        View content = getLayoutInflater().inflate(R.layout.select_plan_invoice, null);
        dialog.setContentView(content);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView ok = dialog.findViewById(R.id.ok);
        TextView brandTV = dialog.findViewById(R.id.brandTV);
        TextView modelTV = dialog.findViewById(R.id.modelTV);
        TextView fuelTV = dialog.findViewById(R.id.fuelTV);
        TextView registrationTV = dialog.findViewById(R.id.registrationTV);
        TextView subscription_name = dialog.findViewById(R.id.subscription_name);
        TextView subscription_amount = dialog.findViewById(R.id.subscription_amount);
        TextView subscription_validity = dialog.findViewById(R.id.subscription_validity);
        TextView total_amount = dialog.findViewById(R.id.total_amount);
        TextView payment_status = dialog.findViewById(R.id.payment_status);
        TextView select_start_date = dialog.findViewById(R.id.select_start_date);
        TextView end_date = dialog.findViewById(R.id.end_date);

        select_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);// current year
                int mMonth = c.get(Calendar.MONTH);// current month
                int mDay = c.get(Calendar.DAY_OF_MONTH);// current day

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        // The picker's month is zero-based, so the text below adds 1 before
                        // convertTimeFormat parses it as yyyy-MM-dd.
                        calendar.set(year, monthOfYear, dayOfMonth);

                        select_start_date.setText(convertTimeFormat(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth));
                        vStartDate = select_start_date.getText().toString().trim();

                        // A validity that is not a whole number counts as 0 days, so the end date
                        // then equals the start date.
                        int subscription_validity = 0;
                        try{
                            subscription_validity = Integer.parseInt(subscriptionDTO.getSubscription_validity());
                        }catch (Exception e){}
                        // End date is start plus validity days; Calendar rolls over month and
                        // year, so a 30-day plan chosen on the 15th ends on the 15th of the next
                        // month, or the 14th after a 31-day month.
                        calendar.add(Calendar.DAY_OF_MONTH, subscription_validity);
                        end_date.setText(convertTimeFormat(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH)+1) + "-" +calendar.get(Calendar.DAY_OF_MONTH)));
                        vEndDate = end_date.getText().toString().trim();
                    }
                }, mYear, mMonth, mDay);

                // Set Minimum Date
                Calendar calendar = Calendar.getInstance();
                // Minimum date is now minus one second, so today stays selectable and earlier days
                // do not.
                long milliTime = calendar.getTimeInMillis() - (1000);
                datePickerDialog.getDatePicker().setMinDate(milliTime);

                datePickerDialog.show();
            }
        });

        // Without a car the vehicle fields keep their layout text, but the plan fields are still
        // filled.
        if(Dash2WheelActivity.carDTO != null){
            brandTV.setText(Dash2WheelActivity.carDTO.getBrand_name());
            modelTV.setText(Dash2WheelActivity.carDTO.getCar_name());
            registrationTV.setText(Dash2WheelActivity.carDTO.getRegistration_number());
            fuelTV.setText(Dash2WheelActivity.carDTO.getFuel());
        }

        subscription_name.setText(subscriptionDTO.getSubscription_name());
        subscription_amount.setText("₹ " + subscriptionDTO.getSubscription_amount() + "/-");
        subscription_validity.setText(subscriptionDTO.getSubscription_validity() + " Days");
        total_amount.setText(subscriptionDTO.getSubscription_amount() + "/- Rs.");

        payment_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // vStartDate is cleared when the dialog is built, so only a date picked in this
                // dialog satisfies this check.
                if(vStartDate.trim().length() == 0){
                    Toast.makeText(getActivity(), "Select Start Date.", Toast.LENGTH_SHORT).show();
                    return;
                }
                payNow(0);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing carDTO here stops onResume from reopening the invoice the next time the
                // fragment resumes.
                Dash2WheelActivity.carDTO = null;
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Copies the plan amount into vPaybleAmount; if reading it throws, the previous value,
     * initially "0.0", is kept.
     */
    public void payNow(int PAYMENT_MODE) {

        try {
            vPaybleAmount = subscriptionDTO.getSubscription_amount();
        } catch (Exception e) {
        }

        payNowRequestDialog();
    }

    private void payNowRequestDialog() {
        double paymentAmount = 0.0;
        try {
            // A blank or non-numeric amount stays 0.0 and is rejected below.
            paymentAmount = Double.parseDouble(vPaybleAmount);
        } catch (Exception e) {
        }

        if (paymentAmount > 0) {
            // Reads carDTO, which the open invoice dialog was built for, and passes the dates
            // formatted as in the dialog.
            startActivity(new Intent(getActivity(), PaymentActivity.class).putExtra("SUBSCRIPTION", "SUBSCRIPTION").putExtra("AMOUNT", vPaybleAmount).putExtra("user_car_id", Dash2WheelActivity.carDTO.getUser_car_id()).putExtra("subscription_id", subscriptionDTO.getSubscription_id()).putExtra("subscription_start_date", vStartDate).putExtra("subscription_end_date", vEndDate));
        } else {
            Toast.makeText(getActivity(), "Not a Valid amount.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns a year-month-day string such as one with an unpadded month into "dd MMM yyyy" with
     * English month names; text that fails to parse returns "".
     */
    private String convertTimeFormat(String time1) {
        String format = "";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date start_date = sdf.parse(time1);
            sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            format = sdf.format(start_date);
        } catch (Exception e) {
        }

        return format;
    }

    // GET CURRENT LOCATION //
    public void getCurrentLocation() {
        // A new tracker is created on each resume, so the coordinates are those read now rather
        // than from the first visit.
        gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation()) {
            new getAddressTask().execute();
        } else {
            // Without a location the address task does not run and vMyCity keeps its previous
            // value.
            gpsTracker.showSettingsAlert();
        }
    }

    // GET ADDRESS //
    public String getAddress() {
        String address = "";
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());

        try {
            // Asks the platform geocoder for at most one address; this blocking call is why
            // getAddress runs inside getAddressTask.
            List<Address> addresses = geocoder.getFromLocation(gpsTracker.getLatitude(), gpsTracker.getLongitude(), 1);
            System.out.println("address.." + addresses.toString());
            if (addresses.size() > 0) {
                Address addr = addresses.get(0);
                String AddressLine = addr.getAddressLine(0);
                if (AddressLine == null) {
                    AddressLine = "";
                }

                String locality = "";
                try {
                    locality = addr.getLocality();
                } catch (Exception e1) {
                }

                // No locality (null or blank) falls back to the address line.
                if (locality == null || locality.trim().length() == 0) {
                    if (AddressLine.trim().length() == 0) {
                        // With both the locality and the address line blank, this re-reads the
                        // locality, so the result can be null or blank; onPostExecute turns null
                        // into "".
                        locality = addr.getLocality();
                    } else {
                        locality = AddressLine;
                    }
                }

                address = locality;
            }
        } catch (IOException ex) {
            // A geocoder failure, such as no network, is logged and returns "", which the city
            // check treats as no city.
            System.out.println("IOException " + ex.getMessage());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

        return address;
    }

    private class getAddressTask extends AsyncTask<Void, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the main thread and writes vMyCity directly; the main thread reads that
            // field both in onPostExecute and in the subscriptionListAPI response handler.
            vMyCity = getAddress();
            return vMyCity;
        }

        @Override
        protected void onPostExecute(String address) {
            super.onPostExecute(address);
            try {
                System.out.println("My Address..." + vMyCity);
            } catch (Exception e) {
            }

            if(vMyCity == null)
                vMyCity = "";

            // An empty city, from a failed or blank lookup, always hides the list, as does a city
            // that fails the check.
            if(vMyCity.length() > 0) {
                if(!vMyCity.contains("indore") && !vMyCity.equalsIgnoreCase("indore")) {
                    no_vehicle.setVisibility(View.VISIBLE);
                    no_vehicle.setText("No Subscription in your city.");
                    subscriptionDTOs.clear();
                    subscriptionAdapter.notifyDataSetChanged();
                }else {
                    // A passing city only hides the message; an entry-less list that is still
                    // loading is left to the list response.
                    no_vehicle.setVisibility(View.GONE);
                    // The list reply came first and was cleared for want of a city: ask again.
                    if (subscriptionDTOs.isEmpty() && !pDialog.isShowing()) subscriptionListAPI();
                }
            }else {
                no_vehicle.setVisibility(View.VISIBLE);
                no_vehicle.setText("No Subscription in your city.");
                subscriptionDTOs.clear();
                subscriptionAdapter.notifyDataSetChanged();
            }
        }
    }
}
