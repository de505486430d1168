/*
 * Sends a payment choice for a booking or a subscription plan, chosen by which extras the intent
 * carries. The choice starts as cash, and tapping the radio buttons switches it. The online option
 * also opens the payment page first. The pay button builds the form, and on a reply this screen
 * shows a toast, sets CartFragment.refresh_status to 2 and closes.
 */
package com.dev.dash2wheel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dev.dash2wheel.fragments.CartFragment;
import com.dev.dash2wheel.services.SessionManager;
import com.dev.dash2wheel.webservice.Constant;
import com.dev.dash2wheel.webservice.FormRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays a booking (booking_id extra, payingStatusUpdate) or a subscription plan (SUBSCRIPTION
 * extra, carSubscribe) by cash ("1") or online ("2"). Online first opens the payment page. The
 * server decides whether it is paid; this screen only sends the choice.
 */
public class PaymentActivity extends AppCompatActivity {
	/**
	 * Defaults to cash, so pressing pay without touching the radios sends "1".
	 */
	private String vPaymentType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		((TextView) findViewById(R.id.amountTV)).setText("\u20B9 " + getIntent().getStringExtra("AMOUNT"));

		findViewById(R.id.cashRB).setOnClickListener(v -> vPaymentType = "1");
		// The online code is set before the page opens. Pressing pay after coming back then sends
		// "2".
		findViewById(R.id.onlineRB).setOnClickListener(v -> {
			vPaymentType = "2";
			startActivity(new Intent(this, AboutUsActivity.class).putExtra("FROM", "PAY_NOW").putExtra("PAY_NOW", "PAY_NOW"));
		});
		findViewById(R.id.payBT).setOnClickListener(v -> paymentAPI());
	}

	private void paymentAPI() {
		Map<String, String> params = new HashMap<>();
		// When the SUBSCRIPTION extra is present, the booking_id extra is ignored.
		if (getIntent().getStringExtra("SUBSCRIPTION") != null) {
			params.put("module_action", Constant.CAR_SUBSCRIBE);
			params.put("user_id", new SessionManager(this).getUserDetail().getUser_id());
			// Each extra is copied under the same key. A missing extra puts a null value into the
			// map.
			for (String key : new String[]{"user_car_id", "subscription_id", "subscription_start_date", "subscription_end_date"}) {
				params.put(key, getIntent().getStringExtra(key));
			}
		} else {
			params.put("module_action", Constant.UPDATE_PAYMENT_STATUS);
			params.put("booking_id", getIntent().getStringExtra("booking_id"));
		}
		params.put("payment_type", vPaymentType);
		MyApplication.getInstance().addToRequestQueue(new FormRequest(this, params, reply -> {
			Toast.makeText(this, "Payment details sent.", Toast.LENGTH_SHORT).show();
			// Set before finish so the flag is already 2 when the earlier screen resumes.
			CartFragment.refresh_status = 2;
			finish();
		}));
	}
}
