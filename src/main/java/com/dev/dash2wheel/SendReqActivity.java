/*
 * Collects a booking request for the vendor in Dash2WheelActivity.vendorDTO at the point
 * MapFragment.sourceLatLng. onCreate clears any previously picked car. The car row opens
 * VehiclesActivity, which stores its pick in Dash2WheelActivity.carDTO. onResume then shows that
 * car. Submit checks that a car and an address are present, posts sendBooking, sets
 * Dash2WheelActivity.refresh_status to 2 and closes.
 */
package com.dev.dash2wheel;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dev.dash2wheel.fragments.MapFragment;
import com.dev.dash2wheel.services.SessionManager;
import com.dev.dash2wheel.webservice.Constant;
import com.dev.dash2wheel.webservice.FormRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Booking request to the vendor picked on the map (Dash2WheelActivity.vendorDTO) for a car picked
 * in VehiclesActivity. On success the main screen opens My Bookings.
 */
public class SendReqActivity extends AppCompatActivity {
	/**
	 * 1 while VehiclesActivity picks a car for a booking, 2 while it picks one for a subscription
	 * plan.
	 */
	public static int select_car = 1;
	private TextView carTV;
	private RadioButton doorstepRB;
	private EditText full_address, landmark, purpose_of_booking, booking_date, booking_time, comments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_req);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Cleared so a car left over from an earlier booking or subscription pick is not sent by
		// mistake. Only a fresh pick in VehiclesActivity sets it again.
		Dash2WheelActivity.carDTO = null;

		carTV = findViewById(R.id.carTV);
		doorstepRB = findViewById(R.id.doorstepRB);
		full_address = findViewById(R.id.full_address);
		landmark = findViewById(R.id.landmark);
		purpose_of_booking = findViewById(R.id.purpose_of_booking);
		booking_date = findViewById(R.id.booking_date);
		booking_time = findViewById(R.id.booking_time);
		comments = findViewById(R.id.comments);

		carTV.setOnClickListener(v -> {
			// Set on every tap, because a subscription flow may have left 2 here.
			select_car = 1;
			startActivity(new Intent(this, VehiclesActivity.class));
		});
		findViewById(R.id.submitBT).setOnClickListener(v -> sendBookingAPI());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first show too, while carDTO is still null, so the label keeps its layout
		// text until a car is picked.
		if (Dash2WheelActivity.carDTO != null) {
			carTV.setText(Dash2WheelActivity.carDTO.getBrand_name() + " " + Dash2WheelActivity.carDTO.getCar_name()
					+ " (" + Dash2WheelActivity.carDTO.getRegistration_number() + ")");
		}
	}

	private void sendBookingAPI() {
		// Only the car and the full address are required. The other fields are sent even when
		// empty, as "" after trimming.
		if (Dash2WheelActivity.carDTO == null) {
			Toast.makeText(this, "Select Car.", Toast.LENGTH_SHORT).show();
			return;
		}
		if (full_address.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "Enter Full Address.", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("module_action", Constant.SEND_BOOKING);
		params.put("user_id", new SessionManager(this).getUserDetail().getUser_id());
		// Assumes a vendor was stored before this screen opened.
		params.put("vendor_id", Dash2WheelActivity.vendorDTO.getVendor_id());
		params.put("user_car_id", Dash2WheelActivity.carDTO.getUser_car_id());
		// "1" is breakdown assistance and "2" doorstep service, as CartAdapter reads them.
		params.put("booking_type", doorstepRB.isChecked() ? "2" : "1");
		// Joining a double to "" gives its decimal text, for example 12.5 becomes "12.5".
		// sourceLatLng must be set, or this line throws.
		params.put("address_latitude", MapFragment.sourceLatLng.latitude + "");
		params.put("address_longitude", MapFragment.sourceLatLng.longitude + "");
		params.put("full_address", full_address.getText().toString().trim());
		params.put("landmark", landmark.getText().toString().trim());
		params.put("purpose_of_booking", purpose_of_booking.getText().toString().trim());
		params.put("booking_date", booking_date.getText().toString().trim());
		params.put("booking_time", booking_time.getText().toString().trim());
		params.put("comments", comments.getText().toString().trim());
		MyApplication.getInstance().addToRequestQueue(new FormRequest(this, params, reply -> {
			Toast.makeText(this, "Booking request sent.", Toast.LENGTH_SHORT).show();
			// Set before finish so the main screen finds 2 when it resumes.
			Dash2WheelActivity.refresh_status = 2;
			finish();
		}));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The up arrow discards the form and closes the screen.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
