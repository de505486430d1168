/*
 * Fetches the list of car brands with one POST request and shows them in a RecyclerView. The
 * request, with module_action=carBrands, goes through MyApplication's Volley queue. The JSON array
 * "car_brands" is turned into BrandDTO objects and appended to brandDTOs, the same list
 * BrandAdapter holds, so notifyDataSetChanged is enough to display them. no_record shows "please
 * wait..." while loading, then is hidden or shows "no record found". initializeViews attaches the
 * adapter before the request starts.
 */
package com.dev.dash2wheel;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dev.dash2wheel.DTO.BrandDTO;
import com.dev.dash2wheel.adapter.BrandAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandsActivity extends AppCompatActivity {
	//Widgets
	private TextView no_record;
	private RecyclerView brandRV;
	//Objects
	private BrandAdapter brandAdapter;
	/**
	 * Shared with brandAdapter, so it has to be changed in place rather than reassigned, or the
	 * adapter would keep showing the old list.
	 */
	private ArrayList<BrandDTO> brandDTOs;
	private BrandDTO brandDTO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_list_view);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		initializeViews();
	}

	private void initializeViews() {
		no_record = findViewById(R.id.no_record);
		brandRV = findViewById(R.id.brandRV);
		brandDTOs = new ArrayList<>();
		brandAdapter = new BrandAdapter(BrandsActivity.this, brandDTOs);
		brandRV.setHasFixedSize(true);
		brandRV.setLayoutManager(new LinearLayoutManager(BrandsActivity.this));
		brandRV.setAdapter(brandAdapter);

		brandsListAPI();
	}


	private void brandsListAPI() {
		// onResponse later hides this placeholder or replaces it with "no record found", as a
		// failed request does.
		no_record.setText("please wait...");

		StringRequest request = new StringRequest(Request.Method.POST, "https://service.example/admin/json/webservice.php", new Response.Listener<String>() {



			@Override
			public void onResponse(String response) {
				try {

					String respnse = response.replace("\n", "");
					JSONObject obj = new JSONObject(respnse);
					// The value is discarded, but getString throws if "message" is missing, which
					// skips parsing of every brand.
					obj.getString("message");
					JSONArray jsonArray = obj.getJSONArray("car_brands");
					// A malformed entry throws out of the loop, but entries added before it stay.
					// For example, if the third entry lacks "brand_image", the first two are still
					// shown.
					for(int i = 0; i < jsonArray.length(); i++) {
						JSONObject dataObj = jsonArray.getJSONObject(i);
						brandDTO = new BrandDTO();

						brandDTO.setId(dataObj.getString("brand_id"));
						brandDTO.setTitle(dataObj.getString("brand_name"));
						brandDTO.setImage(dataObj.getString("brand_image"));
						brandDTOs.add(brandDTO);
					}


				} catch (Exception e) {
				}

				// Runs even after a parse failure, so the empty-state check below reflects
				// whatever was added.
				brandAdapter.notifyDataSetChanged();

				if(brandDTOs.size() > 0) {
					no_record.setVisibility(View.GONE);
				} else {
					no_record.setText("no record found");
					no_record.setVisibility(View.VISIBLE);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				no_record.setText("no record found");
				try{
					// networkResponse is null when no HTTP response arrived, such as a timeout, so
					// only server replies reach the body parsing. When the body has both "message"
					// and "error", only "message" is shown.
					if (error != null && error.networkResponse != null) {
						try{
							String body = new String(error.networkResponse.data, "UTF-8");

							JSONObject object = new JSONObject(body);
							if(object.has("message")) {
								Toast.makeText(BrandsActivity.this, ""+object.getString("message"), Toast.LENGTH_SHORT).show();
							} else if(object.has("error")) {
								Toast.makeText(BrandsActivity.this, ""+object.getString("error"), Toast.LENGTH_SHORT).show();
							}
							System.out.println("body..."+body);
						}catch (UnsupportedEncodingException error2){
						}
					}
				}
				catch (Exception e)
				{}

			}
		})
		{
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("module_action", "carBrands");

				return params;
			}
		};
		try{
			// 50 second timeout
			request.setRetryPolicy(new RetryPolicy() {
				@Override
				public int getCurrentTimeout() {
					// 50000 ms gives each attempt a 50-second timeout.
					return 50000;
				}

				@Override
				public int getCurrentRetryCount() {
					return 50000;
				}

				@Override
				public void retry(VolleyError error) throws VolleyError {
					// Rethrowing ends the request after the first failed attempt, so Volley calls
					// onErrorResponse with no second try.
					throw error;
				}
			});


			MyApplication.getInstance().addToRequestQueue(request);


		}
		catch ( Exception e)
		{
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id){
			// The up arrow enabled in onCreate arrives as android.R.id.home and simply closes this
			// screen.
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
