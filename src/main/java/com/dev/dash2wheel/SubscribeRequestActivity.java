/*
 * Shows the plan of the car held in the static Dash2WheelActivity.carDTO. The unsubscribe button
 * posts that car's user_car_id and end date together with the session's user_id. When the reply
 * callback runs, a toast confirms the request and the screen closes.
 */
package com.dev.dash2wheel;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dev.dash2wheel.DTO.CarDTO;
import com.dev.dash2wheel.DTO.UnSubscribeDTO;
import com.dev.dash2wheel.services.SessionManager;
import com.dev.dash2wheel.webservice.Constant;
import com.dev.dash2wheel.webservice.FormRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the plan of Dash2WheelActivity.carDTO and sends a request to end it
 * (module_action=carUnsubscription).
 */
public class SubscribeRequestActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_request);
		// Read once in onCreate, so Dash2WheelActivity.carDTO must already hold the car before
		// this activity starts; if it is null, the getters below throw a NullPointerException.
		CarDTO carDTO = Dash2WheelActivity.carDTO;
		((TextView) findViewById(R.id.subscription_name)).setText(carDTO.getSubscription_name());
		((TextView) findViewById(R.id.subscription_end_date)).setText(carDTO.getSubscription_end_date());

		// The id and end date are taken when the screen opens, so a click sends those values even
		// if carDTO is replaced later.
		final UnSubscribeDTO unSubscribeDTO = new UnSubscribeDTO();
		unSubscribeDTO.setUser_car_id(carDTO.getUser_car_id());
		unSubscribeDTO.setEnd_date(carDTO.getSubscription_end_date());
		findViewById(R.id.unsubscribeBT).setOnClickListener(v -> {
			Map<String, String> params = new HashMap<>();
			params.put("module_action", Constant.UN_SUBSCRIBE_REQUEST);
			// The user id is read from the session at click time, not when the screen opens.
			params.put("user_id", new SessionManager(this).getUserDetail().getUser_id());
			params.put("user_car_id", unSubscribeDTO.getUser_car_id());
			params.put("end_date", unSubscribeDTO.getEnd_date());
			// The reply body is not read; only the callback's running shows the confirmation and
			// closes the screen.
			MyApplication.getInstance().addToRequestQueue(new FormRequest(this, params, reply -> {
				Toast.makeText(this, "Unsubscribe request sent.", Toast.LENGTH_SHORT).show();
				finish();
			}));
		});
	}
}
