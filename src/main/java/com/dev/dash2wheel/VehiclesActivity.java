package com.dev.dash2wheel;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.dash2wheel.DTO.CarDTO;
import com.dev.dash2wheel.adapter.OrdersAdapter;
import com.dev.dash2wheel.fragments.OrdersFragment;

import java.util.ArrayList;

/**
 * Car picker: the user's cars as in My Cars. OrdersAdapter hands the picked car back through
 * Dash2WheelActivity.carDTO; a car can be deleted here too.
 */
public class VehiclesActivity extends AppCompatActivity {
	public static VehiclesActivity vehiclesActivity;
	private ArrayList<CarDTO> carDTOs;
	private OrdersAdapter ordersAdapter;
	private TextView no_record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_list_view);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		vehiclesActivity = this;

		RecyclerView brandRV = findViewById(R.id.brandRV);
		carDTOs = new ArrayList<>();
		ordersAdapter = new OrdersAdapter(this, carDTOs);
		brandRV.setLayoutManager(new LinearLayoutManager(this));
		brandRV.setAdapter(ordersAdapter);
		// brand_list_view's no_record has no text of its own: the message of My Cars
		no_record = findViewById(R.id.no_record);
		no_record.setText("No car added yet.");
		OrdersFragment.myCarsAPI(this, carDTOs, ordersAdapter, no_record);
	}

	public void deleteView(int position) {
		OrdersFragment.myCarDeleteAPI(this, carDTOs, position, ordersAdapter, no_record);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
