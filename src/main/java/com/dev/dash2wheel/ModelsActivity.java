/*
 * Shows the models of the brand stored in Dash2WheelActivity.brandDTO, which must be set before
 * this screen opens. onCreate binds an empty list to ModelAdapter and then sends carModels with
 * that brand's id. The reply fills the same list in place and refreshes the adapter once.
 * no_record shows a waiting text until then, and a not-found text if nothing arrived.
 */
package com.dev.dash2wheel;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.dash2wheel.DTO.ModelDTO;
import com.dev.dash2wheel.adapter.ModelAdapter;
import com.dev.dash2wheel.webservice.Constant;
import com.dev.dash2wheel.webservice.FormRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the models of Dash2WheelActivity.brandDTO (module_action=carModels); ModelAdapter hands
 * the pick back.
 */
public class ModelsActivity extends AppCompatActivity {
	private TextView no_record;
	private ModelAdapter modelAdapter;
	private ArrayList<ModelDTO> modelDTOs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_list_view);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		no_record = findViewById(R.id.no_record);
		RecyclerView brandRV = findViewById(R.id.brandRV);
		// This is the very list the adapter holds. The reply must add to it, not replace it, or
		// the adapter would not see the new items.
		modelDTOs = new ArrayList<>();
		modelAdapter = new ModelAdapter(this, modelDTOs);
		brandRV.setLayoutManager(new LinearLayoutManager(this));
		brandRV.setAdapter(modelAdapter);
		modelsListAPI();
	}

	private void modelsListAPI() {
		// Placeholder shown until the reply arrives.
		no_record.setText("please wait...");
		Map<String, String> params = new HashMap<>();
		params.put("module_action", Constant.MODELS_LIST);
		// Reads the shared brand, so a null brandDTO fails here before any request is sent.
		params.put("brand_id", Dash2WheelActivity.brandDTO.getId());
		MyApplication.getInstance().addToRequestQueue(new FormRequest(this, params, reply -> {
			// The reply is expected to hold a car_models array. Each entry becomes one ModelDTO,
			// in the server's order.
			JSONArray jsonArray = reply.getJSONArray("car_models");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject dataObj = jsonArray.getJSONObject(i);
				ModelDTO modelDTO = new ModelDTO();
				modelDTO.setModel_id(dataObj.getString("car_id"));
				modelDTO.setCar_name(dataObj.getString("car_name"));
				// A model without an image gives the bare base, which ModelAdapter replaces with
				// the brand image.
				modelDTO.setImage("https://backend.example/admin/" + dataObj.getString("car_image"));
				// Fuel flags are copied as text, unchanged.
				modelDTO.setPetrol(dataObj.getString("petrol"));
				modelDTO.setDiesel(dataObj.getString("diesel"));
				modelDTO.setCng(dataObj.getString("cng"));
				modelDTOs.add(modelDTO);
			}
			// Called once after the loop, so the list redraws one time for the whole batch.
			modelAdapter.notifyDataSetChanged();
			// With an empty car_models array the size is 0, so the label stays visible and its
			// text changes to the not-found message.
			if (modelDTOs.size() > 0) {
				no_record.setVisibility(View.GONE);
			} else {
				no_record.setText("no record found");
			}
		}));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The up arrow closes the screen and returns to the previous one.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
