/*
 * Lets the user add a vehicle or, when started with the extra FROM set to EDIT, update the vehicle
 * held in Dash2WheelActivity.carDTO. Brand, model and year are chosen on other screens, which hand
 * their choices back through static fields of Dash2WheelActivity; onResume copies them into the
 * labels. Submit checks brand, model and registration number, copies the form into fields, and
 * runs uploadVehicleApi, which posts a multipart form off the UI thread. In EDIT mode the form
 * also carries chassis number, year and up to three certificate images. Each image slot records
 * its number in selectImage before a permission check, a camera or gallery pick and, for the
 * camera, a square crop; the result is written to that slot's temp file and shown in the slot's
 * view. On a success reply the shared brand and model are cleared, refresh_add_vehicle_status is
 * set to 2 and the screen closes.
 */
package com.dev.dash2wheel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dev.dash2wheel.DTO.BrandDTO;
import com.dev.dash2wheel.DTO.ModelDTO;
import com.dev.dash2wheel.services.SessionManager;
import com.dev.dash2wheel.utils.InternalStorageContentProvider;
import com.dev.dash2wheel.utils.Utility;
import com.squareup.picasso.Picasso;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

/**
 * Form values live in fields rather than being read from views at send time, because the upload
 * runs on a background thread.
 */
public class AddVehiclesActivity extends AppCompatActivity {

	private SessionManager sessionManager;
	/**
	 * Shared by both request paths; the dialog shown before a request is dismissed when its reply
	 * arrives.
	 */
	private ProgressDialog pDialog;
	private TextView modelTV, yearTV, brandTV;
	private ImageView upload1, upload2, upload3;
	private EditText chassisTV, registrationTV, descTV;
	private Button submitBT;
	private CheckBox fuelCB, dieselCB, cngCB;
	private LinearLayout two, upload_view;

	/**
	 * fuel starts as Petrol, so a submit with no fuel box tapped sends Petrol. vYear and
	 * vChechieesNumber are filled only in EDIT mode at submit. vFrom holds the FROM extra and is
	 * an empty string when the extra is absent.
	 */
	private String brand_id="", car_id="", fuel="Petrol", registration_number="", vYear="", vChechieesNumber="", vFrom="";

	CardView selectMakeCV, brandCV, makeCV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initializeViews();
	}

	/**
	 * Builds the temp file paths, reads the mode, finds the views and wires the listeners; setData
	 * runs last because it writes into views found above.
	 */
	private void initializeViews(){
		// Only paths are made here; no file is created until a gallery copy or the camera writes
		// to it, and the upload skips a slot whose file does not exist or is empty.
		final String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			final String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			final File folder = new File(extStorageDirectory +
					"/VendorImages");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// Each name is the current milliseconds plus a slot digit, so "<millis>1.jpg",
			// "<millis>2.jpg" and "<millis>3.jpg" stay distinct even when all three calls read the
			// same clock value.
			mFileTemp_one = new File(folder, String.valueOf(System.currentTimeMillis()) + "1.jpg");
			mFileTemp_two = new File(folder, String.valueOf(System.currentTimeMillis()) + "2.jpg");
			mFileTemp_three = new File(folder, String.valueOf(System.currentTimeMillis()) + "3.jpg");
		}else{
			// Without mounted external storage the files go to the app's private files directory,
			// and cameraIntent then hands the camera a content URI from
			// InternalStorageContentProvider instead of a FileProvider URI.
			mFileTemp_one = new File(getFilesDir(), String.valueOf(System.currentTimeMillis()) + "1.jpg");
			mFileTemp_two = new File(getFilesDir(), String.valueOf(System.currentTimeMillis()) + "2.jpg");
			mFileTemp_three = new File(getFilesDir(), String.valueOf(System.currentTimeMillis()) + "3.jpg");
		}

		try{
			vFrom = getIntent().getStringExtra("FROM");
		}catch (Exception e){}
		// Normalised so the many vFrom.trim() calls later never run on null.
		if(vFrom == null) vFrom = "";

		// Clears any brand and year left in the shared statics by an earlier visit. In EDIT mode
		// setData() fills the brand again from carDTO.
		Dash2WheelActivity.brandDTO = null;
		Dash2WheelActivity.vYear = null;

		brandCV = findViewById(R.id.brandCV);
		brandTV = findViewById(R.id.brandTV);
		modelTV = findViewById(R.id.modelTV);
		yearTV = findViewById(R.id.yearTV);
		upload1 = findViewById(R.id.upload1);
		upload2 = findViewById(R.id.upload2);
		upload3 = findViewById(R.id.upload3);
		two = findViewById(R.id.two);
		upload_view = findViewById(R.id.upload_view);

		brandCV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new brand invalidates the chosen model, so the model is cleared and its label
				// falls back to the hint before the brand screen opens.
				Dash2WheelActivity.modelDTO = null;
				modelTV.setText("");
				modelTV.setHint("Select Model");
				startActivity(new Intent(AddVehiclesActivity.this, BrandsActivity.class));
			}
		});
		selectMakeCV = findViewById(R.id.selectMakeCV);
		selectMakeCV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model screen opens only once a brand is chosen.
				if(Dash2WheelActivity.brandDTO == null){
					Toast.makeText(AddVehiclesActivity.this,"Select Brand.",Toast.LENGTH_SHORT).show();
				}else{
					startActivity(new Intent(AddVehiclesActivity.this, ModelsActivity.class));
				}
			}
		});

		makeCV = findViewById(R.id.makeCV);
		makeCV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen year comes back through Dash2WheelActivity.vYear, read in onResume.
				startActivity(new Intent(AddVehiclesActivity.this, YearsActivity.class));
			}
		});
		sessionManager = new SessionManager(this);
		submitBT=findViewById(R.id.submitBT);
		registrationTV = findViewById(R.id.registrationTV);
		chassisTV = findViewById(R.id.chassisTV);
		fuelCB = findViewById(R.id.fuelCB);
		dieselCB = findViewById(R.id.dieselCB);
		cngCB = findViewById(R.id.cngCB);
		descTV = findViewById(R.id.descTV);
		// The three fuel boxes behave as one radio group: a tap sets fuel and leaves only the
		// tapped box checked. Re-tapping a checked box unchecks it, and setChecked(true) then
		// turns it back on, so one box stays checked.
		fuelCB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fuel = "Petrol";
				fuelCB.setChecked(true);
				dieselCB.setChecked(false);
				cngCB.setChecked(false);
			}
		});

		dieselCB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fuel = "Diesel";
				fuelCB.setChecked(false);
				dieselCB.setChecked(true);
				cngCB.setChecked(false);
			}
		});
		cngCB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fuel = "CNG";
				fuelCB.setChecked(false);
				dieselCB.setChecked(false);
				cngCB.setChecked(true);
			}
		});

		submitBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order brand, model, registration number; the first one missing
				// shows its toast and nothing is sent.
				if(Dash2WheelActivity.brandDTO == null){
					Toast.makeText(AddVehiclesActivity.this,"Select Brand.",Toast.LENGTH_SHORT).show();
				}else if(Dash2WheelActivity.modelDTO == null){
					Toast.makeText(AddVehiclesActivity.this,"Select Model.",Toast.LENGTH_SHORT).show();
				}else if(registrationTV.getText().toString().trim().length()==0){
					Toast.makeText(AddVehiclesActivity.this,"Enter Registration Number.",Toast.LENGTH_SHORT).show();
				}else{
					// The IDs are taken from the shared DTOs at submit time, so in EDIT mode a
					// brand or model picked after setData replaces the stored car's values.
					registration_number = registrationTV.getText().toString().trim();
					brand_id = Dash2WheelActivity.brandDTO.getId();
					car_id = Dash2WheelActivity.modelDTO.getModel_id();
					// Chassis number and year are read only in EDIT mode, the only mode in which
					// doInBackground sends them.
					if(vFrom.trim().equalsIgnoreCase("EDIT")){
						vChechieesNumber = chassisTV.getText().toString().trim();
						vYear = yearTV.getText().toString().trim();
					}

					// A fresh task per tap, since an AsyncTask instance can run only once.
					new uploadVehicleApi().execute();
				}
			}
		});
		upload1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// selectImage picks which temp file and which view the rest of the image flow
				// uses: 1 is the registration certificate, 2 the insurance certificate, 3 the
				// pollution certificate.
				selectImage = 1;
				uploadImage();
			}
		});
		upload2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectImage = 2;
				uploadImage();
			}
		});
		upload3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectImage = 3;
				uploadImage();
			}
		});
		setData();
	}

	/**
	 * Acts only in EDIT mode. It shows the year card and the extra sections, then rebuilds brand
	 * and model DTOs from carDTO so that onResume's labels and submit's checks treat the stored
	 * car as already chosen.
	 */
	private void setData(){
		if(vFrom.trim().equalsIgnoreCase("EDIT")){
			makeCV.setVisibility(View.VISIBLE);
			two.setVisibility(View.VISIBLE);
			upload_view.setVisibility(View.VISIBLE);

			if(Dash2WheelActivity.carDTO != null){
				Dash2WheelActivity.brandDTO = new BrandDTO();
				Dash2WheelActivity.brandDTO.setId(Dash2WheelActivity.carDTO.getBrand_id());
				Dash2WheelActivity.brandDTO.setTitle(Dash2WheelActivity.carDTO.getBrand_name());
				Dash2WheelActivity.modelDTO = new ModelDTO();
				Dash2WheelActivity.modelDTO.setModel_id(Dash2WheelActivity.carDTO.getCar_id());
				Dash2WheelActivity.modelDTO.setCar_name(Dash2WheelActivity.carDTO.getCar_name());
				// onResume shows the boxes of the model's fuels, so the model gets the car's fuel only.
				Dash2WheelActivity.modelDTO.setPetrol(Dash2WheelActivity.carDTO.getFuel().equalsIgnoreCase("Petrol") ? "1" : "");
				Dash2WheelActivity.modelDTO.setDiesel(Dash2WheelActivity.carDTO.getFuel().equalsIgnoreCase("Diesel") ? "1" : "");
				Dash2WheelActivity.modelDTO.setCng(Dash2WheelActivity.carDTO.getFuel().equalsIgnoreCase("CNG") ? "1" : "");
				brand_id = Dash2WheelActivity.carDTO.getBrand_id();
				car_id = Dash2WheelActivity.carDTO.getCar_id();

				brandTV.setText(Dash2WheelActivity.carDTO.getBrand_name());
				modelTV.setText(Dash2WheelActivity.carDTO.getCar_name());
				yearTV.setText(Dash2WheelActivity.carDTO.getManufacturing_year());
				chassisTV.setText(Dash2WheelActivity.carDTO.getVin_chassis_number());
				registrationTV.setText(Dash2WheelActivity.carDTO.getRegistration_number());
				// Only the stored fuel's box stays visible, so an update without a fuel tap
				// resends the stored fuel.
				fuel = Dash2WheelActivity.carDTO.getFuel();
				if(Dash2WheelActivity.carDTO.getFuel().equalsIgnoreCase("Petrol")){
					fuelCB.setVisibility(View.VISIBLE);
				}else{
					fuelCB.setVisibility(View.GONE);
				}
				if(Dash2WheelActivity.carDTO.getFuel().equalsIgnoreCase("Diesel")){
					dieselCB.setVisibility(View.VISIBLE);
				}else{
					dieselCB.setVisibility(View.GONE);
				}
				if(Dash2WheelActivity.carDTO.getFuel().equalsIgnoreCase("CNG")){
					cngCB.setVisibility(View.VISIBLE);
				}else{
					cngCB.setVisibility(View.GONE);
				}
			}
			// Button and title are changed for update mode; in add mode both keep the layout's
			// text.
			submitBT.setText("Update Vehicle");
			getSupportActionBar().setTitle("Update Vehicle");

			// Loads the stored certificate URLs into the three slots with empty_image as
			// placeholder and error image; an exception such as a null carDTO or null URL is
			// swallowed and leaves the slots as laid out.
			try{
				Picasso.get().load(Dash2WheelActivity.carDTO.getRegistration_certificate().trim())
						.placeholder(R.drawable.empty_image)
						.error(R.drawable.empty_image)
						.into(upload1);
				Picasso.get().load(Dash2WheelActivity.carDTO.getInsurance_certificate().trim())
						.placeholder(R.drawable.empty_image)
						.error(R.drawable.empty_image)
						.into(upload2);
				Picasso.get().load(Dash2WheelActivity.carDTO.getPollution_certificate().trim())
						.placeholder(R.drawable.empty_image)
						.error(R.drawable.empty_image)
						.into(upload3);
			}catch (Exception e){}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if(Dash2WheelActivity.brandDTO != null){
			brandTV.setText(Dash2WheelActivity.brandDTO.getTitle());
		}
		if(Dash2WheelActivity.modelDTO != null){
			modelTV.setText(Dash2WheelActivity.modelDTO.getCar_name());
			// A fuel box is shown only when the model's flag for that fuel is exactly "1" (any
			// case); any other value hides it.
			if(Dash2WheelActivity.modelDTO.getPetrol().equalsIgnoreCase("1")){
				fuelCB.setVisibility(View.VISIBLE);
			}else {
				fuelCB.setVisibility(View.GONE);
			}
			if(Dash2WheelActivity.modelDTO.getDiesel().equalsIgnoreCase("1")){
				dieselCB.setVisibility(View.VISIBLE);
			}else {
				dieselCB.setVisibility(View.GONE);
			}
			if(Dash2WheelActivity.modelDTO.getCng().equalsIgnoreCase("1")){
				cngCB.setVisibility(View.VISIBLE);
			}else {
				cngCB.setVisibility(View.GONE);
			}
		}

		// vYear was reset to null in initializeViews, so the label changes only after the year
		// screen sets it; in EDIT mode it otherwise keeps carDTO's year.
		if(Dash2WheelActivity.vYear != null){
			yearTV.setText(Dash2WheelActivity.vYear);
		}
	}

	private void addVehicleAPI(){
		pDialog = new ProgressDialog(AddVehiclesActivity.this);
		pDialog.setMessage("Please Wait....");
		pDialog.setIndeterminate(false);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(true);
		pDialog.show();

		StringRequest sr = new StringRequest(Request.Method.POST,
				"https://backend.example/admin/json/webservice.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						pDialog.dismiss();
						String message = "";
						try{
							JSONObject j = new JSONObject(response.replace("\n", ""));
							message = j.getString("message");
						}catch (Exception e){}

						if(message.trim().equalsIgnoreCase("success") || message.trim().equalsIgnoreCase("Car Added Successfully")){
							if(vFrom.trim().equalsIgnoreCase("EDIT")){
								Toast.makeText(AddVehiclesActivity.this,"Car Updated Successfully.",Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(AddVehiclesActivity.this,"Car Added Successfully.",Toast.LENGTH_SHORT).show();
							}
							registrationTV.setText("");
							Dash2WheelActivity.brandDTO = null;
							Dash2WheelActivity.modelDTO = null;
							Dash2WheelActivity.refresh_add_vehicle_status = 2;
							finish();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						try{
							pDialog.dismiss();
							if (error == null) {
								return;
							}
							NetworkResponse networkResponse = error.networkResponse;
							if (networkResponse != null) {
								String body = "";
								try {
									body = new String(error.networkResponse.data,"UTF-8");
									JSONObject j = new JSONObject(body);
									if(j.has("message")){
										Toast.makeText(AddVehiclesActivity.this, ""+j.getString("message"), Toast.LENGTH_SHORT).show();
									}else if(j.has("error")){
										Toast.makeText(AddVehiclesActivity.this, ""+j.getString("error"), Toast.LENGTH_SHORT).show();
									}
									System.out.println("body..."+body);
								} catch (UnsupportedEncodingException e1) {}
							}
						}catch (Exception e){}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();

				if(vFrom.trim().equalsIgnoreCase("EDIT")){
					params.put("module_action", "updateCar");
					params.put("user_car_id", Dash2WheelActivity.carDTO.getUser_car_id());
					params.put("vin_chassis_number", vChechieesNumber);
					params.put("manufacturing_year", vYear);
					params.put("registration_certificate", "");
					params.put("insurance_certificate", "");
					params.put("pollution_certificate", "");
				}else{
					params.put("module_action", "addCar");
				}
				params.put("user_id", sessionManager.getUserDetail().getUser_id());
				params.put("brand_id", brand_id);
				params.put("car_id", car_id);
				params.put("fuel", fuel);
				params.put("registration_number", registration_number);
				return params;
			}
		};
		try {
			sr.setRetryPolicy(new RetryPolicy() {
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
			MyApplication.getInstance().addToRequestQueue(sr);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow closes the screen.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Request codes that tell onActivityResult which of the three launched screens is replying.
	 */
	public static final int REQUEST_CODE_GALLERY      = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE   = 0x3;
	private int selectImage = 1;
	/**
	 * Static, so the paths are shared by every instance; initializeViews sets new ones on each
	 * creation.
	 */
	public static File mFileTemp_one;
	public static File mFileTemp_two;
	public static File mFileTemp_three;
	/**
	 * Set true once any slot receives an image; in EDIT mode it decides whether the upload tries
	 * to attach files or sends empty strings for all three certificates.
	 */
	public static boolean is_image_seleted=false;
	public static final int MY_PERMISSIONS_REQUEST_STORAGE   =1001;
	public static final int MY_PERMISSIONS_REQUEST_STORAGE_WRITE   =1001;
	public static final int MY_PERMISSIONS_REQUEST_CAMERA   =1003;
	private static final int PERMISSION_REQUEST_CODE     = 200;

	/**
	 * checkPermission returns true only when both read and write storage are missing, and then a
	 * combined request is made. The request is asynchronous, so the code goes straight on: on
	 * Android 6 and later read storage, camera and write storage are checked in turn, and the
	 * first one missing is requested and ends the call. The user taps the slot again after
	 * granting; the picker dialog opens only once all three are held, or at once below Android 6.
	 */
	private void uploadImage() {

		if (checkPermission()) {
			requestPermissionAndContinue();
		}

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (!checkStoragePermission(AddVehiclesActivity.this)) {
				return;
			} else if (!checkCameraPermission(AddVehiclesActivity.this)) {
				return;
			} else if (!checkNewStoragePermission(AddVehiclesActivity.this)) {
				return;
			}
		}
		selectImage();
	}


	private void selectImage() {
		// The chosen item is found by comparing its text with the same string resources, so the
		// branches depend on these three strings being distinct.
		final CharSequence[] items = {getString(R.string.take_photo), getString(R.string.choose_from_gallery), getString(R.string.cancel)};
		AlertDialog.Builder builder = new AlertDialog.Builder(AddVehiclesActivity.this);
		builder.setTitle(getString(R.string.add_photo));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Camera and gallery are launched only when Utility.checkPermission returns true;
				// otherwise the tap does nothing.
				boolean result = Utility.checkPermission(AddVehiclesActivity.this);
				if (items[item].equals(getString(R.string.take_photo))) {
					if (result) {
						cameraIntent();
					}
				} else if (items[item].equals(getString(R.string.choose_from_gallery))) {
					if (result) {
						galleryIntent();
					}
				} else if (items[item].equals(getString(R.string.cancel))) {
					dialog.dismiss();
				}

			}
		});
		builder.show();
	}

	/**
	 * The picked image URI comes back to the REQUEST_CODE_GALLERY branch of onActivityResult,
	 * which copies it into the current slot's file.
	 */
	private void galleryIntent() {

		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	Uri mImageCaptureUri = null;
	/**
	 * EXTRA_OUTPUT tells the camera to write the full-size photo into the current slot's temp
	 * file, which startCropImage then opens. The FileProvider authority comes from a string
	 * resource. If no app can handle the capture intent, the failure is only logged and nothing is
	 * shown to the user.
	 */
	private void cameraIntent() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			Uri cameraImageUri = null;
			final String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				if (selectImage == 1) {
					cameraImageUri = FileProvider.getUriForFile(AddVehiclesActivity.this,getString(R.string.file_provider_authority), mFileTemp_one);
				} else if (selectImage == 2) {
					cameraImageUri = FileProvider.getUriForFile(AddVehiclesActivity.this,getString(R.string.file_provider_authority), mFileTemp_two);

				}else if(selectImage == 3) {
					cameraImageUri = FileProvider.getUriForFile(AddVehiclesActivity.this,getString(R.string.file_provider_authority), mFileTemp_three);

				}

			} else {
				// Without mounted storage, the provider serves the selected slot's file by name.
				cameraImageUri = Uri.withAppendedPath(InternalStorageContentProvider.CONTENT_URI,
						(selectImage == 1 ? mFileTemp_one : selectImage == 2 ? mFileTemp_two : mFileTemp_three).getName());
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					cameraImageUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			Log.d("TAG", "cannot take picture", e);
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult =requestCode  =" + requestCode + " " + resultCode);
		// A cancelled or failed pick returns here, leaving the slot's file and view unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		Bitmap bitmap = null;
		switch (requestCode) {
			case REQUEST_CODE_GALLERY:
				System.out.println("i am REQUEST_CODE_GALLERY==================");
				try {
					if (resultCode == RESULT_OK) {
						InputStream inputStream = null;
						FileOutputStream fileOutputStream = null;
						// data.getData() is the URI the gallery returned; its bytes are copied
						// into the slot file so the upload sends the picked image rather than only
						// displaying it.
						inputStream = getContentResolver().openInputStream(data.getData());
						if (selectImage == 1) {
							fileOutputStream = new FileOutputStream(mFileTemp_one);
						} else if (selectImage == 2) {
							fileOutputStream = new FileOutputStream(mFileTemp_two);
						} else if (selectImage == 3) {
							fileOutputStream = new FileOutputStream(mFileTemp_three);
						}
						copyStream(inputStream, fileOutputStream);
						// Both streams are closed only on success; an exception skips these lines
						// and is logged by the catch below.
						fileOutputStream.close();
						inputStream.close();

						if (selectImage == 1) {
							bitmap = BitmapFactory.decodeFile(mFileTemp_one.getPath());
						} else if (selectImage == 2) {
							bitmap = BitmapFactory.decodeFile(mFileTemp_two.getPath());
						} else if (selectImage == 3) {
							bitmap = BitmapFactory.decodeFile(mFileTemp_three.getPath());
						}


						// Rotation changes only the bitmap on screen; the file on disk, which is
						// what gets uploaded, keeps its original orientation. A file that does not
						// decode gives a null bitmap, which throws here and lands in the catch
						// after the file has already been overwritten.
						bitmap = fixOrientationBitmap(bitmap);
						if (selectImage == 1) {
							upload1.setImageBitmap(bitmap);
						} else if (selectImage == 2) {
							upload2.setImageBitmap(bitmap);
						} else if (selectImage == 3) {
							upload3.setImageBitmap(bitmap);
						}
						is_image_seleted = true;
					}
				} catch (Exception e) {
					Log.e("TAG", "Error while creating temp file", e);
				}
				break;
			// A photo is not shown directly; it first goes through the crop screen, whose reply is
			// handled in the next case.
			case REQUEST_CODE_TAKE_PICTURE:
				System.out.println("i am REQUEST_CODE_TAKE_PICTURE==================");
				if (resultCode == RESULT_OK) {
					startCropImage();
				}
				break;
			case REQUEST_CODE_CROP_IMAGE:
				// A null image-path means the crop produced no result, and the slot stays
				// unchanged; otherwise the slot's own temp file is decoded, the same path passed
				// as IMAGE_PATH.
				String path = data.getStringExtra("image-path");
				if (path == null) {
					return;
				}

				if (selectImage == 1) {
					bitmap = BitmapFactory.decodeFile(mFileTemp_one.getPath());
				} else if (selectImage == 2) {
					bitmap = BitmapFactory.decodeFile(mFileTemp_two.getPath());
				} else if (selectImage == 3) {
					bitmap = BitmapFactory.decodeFile(mFileTemp_three.getPath());
				}

				bitmap = fixOrientationBitmap(bitmap);
				if (selectImage == 1) {
					upload1.setImageBitmap(bitmap);
				} else if (selectImage == 2) {
					upload2.setImageBitmap(bitmap);
				} else if (selectImage == 3) {
					upload3.setImageBitmap(bitmap);
				}
				is_image_seleted = true;

				break;
		}
	}

	/**
	 * Opens the crop screen on the current slot's file with SCALE on and a 1:1 aspect ratio, so
	 * the crop is square.
	 */
	private void startCropImage() {
		Intent intent = new Intent(AddVehiclesActivity.this, CropImage.class);


		if (selectImage == 1) {
			intent.putExtra(CropImage.IMAGE_PATH, mFileTemp_one.getPath());
		} else if (selectImage == 2) {
			intent.putExtra(CropImage.IMAGE_PATH, mFileTemp_two.getPath());
		} else if (selectImage == 3) {
			intent.putExtra(CropImage.IMAGE_PATH, mFileTemp_three.getPath());
		}

		intent.putExtra(CropImage.SCALE, true);

		intent.putExtra(CropImage.ASPECT_X, 1);
		intent.putExtra(CropImage.ASPECT_Y, 1);
		System.out.println("startActivityForResult REQUEST_CODE_CROP_IMAGE");
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read; a
	 * 2500-byte input is written as 1024, 1024 and 452 bytes. Neither stream is closed here, so
	 * the caller must close both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Turns any image wider than tall a quarter turn clockwise, so 4000x3000 becomes 3000x4000;
	 * square and portrait images are returned unchanged. A null bitmap throws on getWidth.
	 */
	public static Bitmap fixOrientationBitmap(Bitmap bitmap) {
		if (bitmap.getWidth() > bitmap.getHeight()) {
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}


	/**
	 * True only when write and read storage are both ungranted, meaning a request is needed; if
	 * either one is held it returns false.
	 */
	private boolean checkPermission() {
		if (ContextCompat.checkSelfPermission(AddVehiclesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(AddVehiclesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * When read storage is not granted it requests it under MY_PERMISSIONS_REQUEST_STORAGE,
	 * whether or not a rationale should be shown, and returns false so the caller stops; returns
	 * true only when already granted.
	 */
	public static boolean checkStoragePermission(final Activity context) {
		if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(context,
					Manifest.permission.READ_EXTERNAL_STORAGE)) {
				ActivityCompat.requestPermissions(context,
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
						MY_PERMISSIONS_REQUEST_STORAGE);
			} else {
				ActivityCompat.requestPermissions(context,
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
						MY_PERMISSIONS_REQUEST_STORAGE);
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Acts only when both storage permissions are missing. If the system says a rationale is due
	 * for both, a dialog is shown and its positive button requests both under
	 * PERMISSION_REQUEST_CODE; otherwise both are requested at once.
	 */
	private void requestPermissionAndContinue() {
		if (ContextCompat.checkSelfPermission(AddVehiclesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(AddVehiclesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(AddVehiclesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					&& ActivityCompat.shouldShowRequestPermissionRationale(AddVehiclesActivity.this,
					Manifest.permission.READ_EXTERNAL_STORAGE)) {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(AddVehiclesActivity.this);
				alertBuilder.setCancelable(true);
				alertBuilder.setTitle("permission_necessary");
				alertBuilder.setMessage("storage_permission_is_encessary_to_wrote_event");
				alertBuilder.setPositiveButton(android.R.string.yes, (dialog, which) ->
						ActivityCompat.requestPermissions(AddVehiclesActivity.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE));
				AlertDialog alert = alertBuilder.create();
				alert.show();
				Log.e("", "permission denied, show dialog");
			} else {
				ActivityCompat.requestPermissions(AddVehiclesActivity.this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
			}
		}
	}

	/**
	 * Same pattern for the camera: requests CAMERA under MY_PERMISSIONS_REQUEST_CAMERA and returns
	 * false when it is missing, true when already granted.
	 */
	public static boolean checkCameraPermission(final Activity context) {
		if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(context,
					Manifest.permission.CAMERA)) {
				ActivityCompat.requestPermissions(context,
						new String[]{Manifest.permission.CAMERA},
						MY_PERMISSIONS_REQUEST_CAMERA);
			} else {
				ActivityCompat.requestPermissions(context,
						new String[]{Manifest.permission.CAMERA},
						MY_PERMISSIONS_REQUEST_CAMERA);
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same pattern for write storage under MY_PERMISSIONS_REQUEST_STORAGE_WRITE: returns false
	 * after requesting, true when already granted.
	 */
	public static boolean checkNewStoragePermission(final Activity context) {
		if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				ActivityCompat.requestPermissions(context,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						MY_PERMISSIONS_REQUEST_STORAGE_WRITE);
			} else {
				ActivityCompat.requestPermissions(context,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						MY_PERMISSIONS_REQUEST_STORAGE_WRITE);
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Sends the vehicle form as a multipart POST. onPreExecute shows the progress dialog on the UI
	 * thread, doInBackground builds and sends the request and returns the first reply line or
	 * null, and onPostExecute reads the reply and either closes the screen or toasts a message.
	 */
	class uploadVehicleApi extends AsyncTask<Void, Void, String>{


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AddVehiclesActivity.this);
			pDialog.setMessage("Please Wait....");
			pDialog.setIndeterminate(false);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String line ="";

			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(
						MyApplication.serverUrl("https://backend.example/admin/json/webservice.php"));

				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				// EDIT mode adds updateCar, the stored car's user_car_id, chassis number and year;
				// add mode sends only addCar plus the common parts below.
				if (vFrom.trim().equalsIgnoreCase("EDIT")) {
					entity.addPart("module_action", new StringBody("updateCar"));
					entity.addPart("user_car_id", new StringBody(Dash2WheelActivity.carDTO.getUser_car_id()));
					entity.addPart("vin_chassis_number", new StringBody(vChechieesNumber));
					entity.addPart("manufacturing_year", new StringBody(vYear));

					if(is_image_seleted){
						try {
							// A slot's file is attached only when it exists as a regular file of
							// non-zero length; otherwise, or if building the part throws, an empty
							// string is sent under the same name, so one bad slot never stops the
							// others.
							if (mFileTemp_one != null && mFileTemp_one.isFile() && mFileTemp_one.length() != 0 &&
									mFileTemp_one.exists()) {
								entity.addPart("registration_certificate", new FileBody(mFileTemp_one));
							}else{
								entity.addPart("registration_certificate", new StringBody(""));
							}
						}catch (Exception e){
							entity.addPart("registration_certificate", new StringBody(""));
						}

						try {
							if (mFileTemp_two != null && mFileTemp_two.isFile() && mFileTemp_two.length() != 0 &&
									mFileTemp_two.exists()) {
								entity.addPart("insurance_certificate", new FileBody(mFileTemp_two));
							}else{
								entity.addPart("insurance_certificate", new StringBody(""));
							}
						}catch (Exception e){
							entity.addPart("insurance_certificate", new StringBody(""));
						}

						try {
							if (mFileTemp_three != null && mFileTemp_three.isFile() && mFileTemp_three.length() != 0 &&
									mFileTemp_three.exists()) {
								entity.addPart("pollution_certificate", new FileBody(mFileTemp_three));
							}else{
								entity.addPart("pollution_certificate", new StringBody(""));
							}
						}catch (Exception e){
							entity.addPart("pollution_certificate", new StringBody(""));
						}
					}else{
						entity.addPart("registration_certificate", new StringBody(""));
						entity.addPart("insurance_certificate", new StringBody(""));
						entity.addPart("pollution_certificate", new StringBody(""));
					}

				} else {
					entity.addPart("module_action", new StringBody("addCar"));
				}

				// Parts sent in both modes, taken from the fields set at submit and the logged-in
				// user from SessionManager.
				entity.addPart("user_id", new StringBody(sessionManager.getUserDetail().getUser_id()));
				entity.addPart("brand_id", new StringBody(brand_id));
				entity.addPart("car_id", new StringBody(car_id));
				entity.addPart("fuel", new StringBody(fuel));
				entity.addPart("registration_number", new StringBody(registration_number));

				httpPost.setEntity(entity);

				HttpResponse response = httpClient.execute(httpPost, localContext);
				// Only the first line of the reply body is read, so the JSON answer is expected on
				// a single line.
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				line = reader.readLine();
				reader.close();
				httpClient.getConnectionManager().shutdown();

			} catch (Exception e) {
				// Any failure while building, sending or reading returns null, which onPostExecute
				// reports as Network Error.
				Log.e(e.getClass().getName(), e.getMessage(), e);
				return null;
			}
			return line;

		}


		@Override
		protected void onProgressUpdate(Void... values) {
		}


		@Override
		protected void onPostExecute(String result) {
			try{
				pDialog.dismiss();
				String message = "";
				try{
					// A null result from doInBackground, or a body that is not JSON, is named in
					// the toast of the else branch below.
					JSONObject j = new JSONObject(result.trim().replaceAll("\n",""));
					// A reply that is valid JSON but has no message key also throws here, and a
					// non-null result then gives Parsing Error.
					message = j.getString("message");
				}catch (Exception e){
					message = result == null ? "Network Error." : "Parsing Error.";
				}

				// Success is a trimmed message equal, ignoring case, to "success" or "Car Added
				// Successfully"; only the toast text depends on EDIT mode.
				if(message.trim().equalsIgnoreCase("success") || message.trim().equalsIgnoreCase("Car Added Successfully")){
					if(vFrom.trim().equalsIgnoreCase("EDIT")){
						Toast.makeText(AddVehiclesActivity.this,"Car Updated Successfully.",Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(AddVehiclesActivity.this,"Car Added Successfully.",Toast.LENGTH_SHORT).show();
					}
					registrationTV.setText("");
					// Clearing the shared brand and model keeps the next visit from starting with
					// this car's choices, and the value 2 in refresh_add_vehicle_status is left
					// for another screen to read.
					Dash2WheelActivity.brandDTO = null;
					Dash2WheelActivity.modelDTO = null;
					Dash2WheelActivity.refresh_add_vehicle_status = 2;
					finish();

				}else{
					// Any other message, including the Network Error and Parsing Error set above,
					// is shown as is and the screen stays open for another try.
					Toast.makeText(AddVehiclesActivity.this,""+message,Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e){
				// Catches failures in the steps above, such as dismissing the dialog or building a
				// toast, and reports them as a parsing error.
				Toast.makeText(AddVehiclesActivity.this,"Parsing Error.",Toast.LENGTH_SHORT).show();
			}
		}


	}

}
