/*
 * Runs the main signed-in screen: a toolbar, a navigation drawer and a bottom bar of six tabs, all
 * of which call displayView. displayView turns a position code into a fragment placed in
 * container_body, or into a one-off action such as starting another activity, sharing the app or
 * showing the logout dialog. onCreate first sends a user whose stored user name is blank to
 * UserNameUpdateActivity and stops there. Otherwise it binds the views, requests storage and
 * location permissions, and opens HomeFragment with the bottom bar hidden when the ADD_VEHICLE
 * extra is true, or the dashboard when it is not. Many views and the activity itself are published
 * in static fields, and the static refresh_status flag lets onResume switch to the cart tab.
 * Leaving the screen with Back takes two presses within two seconds.
 */
package com.dev.dash2wheel;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dev.dash2wheel.DTO.BrandDTO;
import com.dev.dash2wheel.DTO.CarDTO;
import com.dev.dash2wheel.DTO.ModelDTO;
import com.dev.dash2wheel.DTO.VendorDTO;
import com.dev.dash2wheel.drawer.FragmentDrawer;
import com.dev.dash2wheel.fragments.CartFragment;
import com.dev.dash2wheel.fragments.DashBoardFragment;
import com.dev.dash2wheel.fragments.HomeFragment;
import com.dev.dash2wheel.fragments.InsuranceFragment;
import com.dev.dash2wheel.fragments.MapFragment;
import com.dev.dash2wheel.fragments.OrdersFragment;
import com.dev.dash2wheel.fragments.SettingFragment;
import com.dev.dash2wheel.fragments.SubscriptionFragment;
import com.dev.dash2wheel.services.SessionManager;
import com.dev.dash2wheel.webservice.Constant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Drawer taps reach onDrawerItemSelected and are passed unchanged to displayView, so drawer
 * positions and bottom-tab codes share one numbering.
 */
public class Dash2WheelActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    /**
     * The static view fields are reassigned on every run of onCreate, so they always hold the
     * views of the most recently created instance.
     */
    public static Toolbar mToolbar;
    private DrawerLayout drawerLayout;
    private FragmentDrawer drawerFragment;
    public static TextView txtTitle;
    public static ImageView call_action;
    public static ImageView imgFlag;
    private LinearLayout progress_bar;
    private LinearLayout booking_view;
    public static ImageView imgEdit;
    public static ImageView imgCross;
    private LinearLayout select_language;
    private MyApplication appEnglis;
    /**
     * homeActivity is set only after the user-name check passes, while dash2WheelActivity is set
     * before it, so the two can differ for an instance that redirects and finishes.
     */
    public static Dash2WheelActivity homeActivity;
    public static Dash2WheelActivity dash2WheelActivity;
    private String vPayment = "1.0";
    private String vPayment_Type = "";
    /**
     * When this is 2, the next onResume resets it to 1 and opens the cart tab; any other value is
     * ignored.
     */
    public static int refresh_status = 1;
    public static int refresh_add_vehicle_status = 1;
    public static boolean is_add = false;
    private LinearLayout navigationLL;
    public static LinearLayout requestLL, marketLL, insuranceLL, settingsLL,ordersLL,cartLL;
    private ImageView requestIV, marketIV, insuranceIV, cartIV,settingsIV,ordersIV;
    private TextView requestTV, marketTV, insuranceTV,cartTV,settingsTV,ordersTV;
    public static ModelDTO modelDTO;
    public static BrandDTO brandDTO;
    public static VendorDTO vendorDTO;
    public static CarDTO carDTO;
    public static String vYear;
    /**
     * Set by the first Back press and cleared 2000 ms later; onBackPressed reads it to tell a
     * first press from a second one.
     */
    boolean  doubleBackToExitPressedOnce = false;
    /**
     * displayView resets this to null on every call; a non-null value after its switch means a
     * fragment swap is due.
     */
    Fragment fragment = null;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dash2WheelActivity = this;

        try {
            // A missing extra gives false. is_add is static, so it keeps its value until the next
            // run of onCreate reassigns it.
            is_add = getIntent().getBooleanExtra("ADD_VEHICLE",false);
        }catch (Exception e){}

        sessionManager = new SessionManager(this);

        try {
            // A name that is only spaces counts as blank, because "   ".trim() has length 0. If
            // the user detail or the name is null, the exception is caught and the normal screen
            // loads.
            if(sessionManager.getUserDetail().getUser_name().trim().length() == 0){
                startActivity(new Intent(this, UserNameUpdateActivity.class));
                finishAffinity();
                finish();
                // The return skips setContentView and all view binding, so nothing below runs for
                // an activity that is already finishing.
                return;
            }
        }catch (Exception e){}

        setContentView(R.layout.activity_home);
        homeActivity = this;
        mToolbar = findViewById(R.id.toolbar);
        txtTitle = findViewById(R.id.toolbar_title);
        navigationLL = findViewById(R.id.navigationLL);
        requestLL = findViewById(R.id.requestLL);
        marketLL = findViewById(R.id.marketLL);
        insuranceLL = findViewById(R.id.insuranceLL);
        settingsLL = findViewById(R.id.settingsLL);
        ordersLL = findViewById(R.id.ordersLL);
        cartLL = findViewById(R.id.cartLL);
        requestIV = findViewById(R.id.requestIV);
        marketIV = findViewById(R.id.marketIV);
        insuranceIV = findViewById(R.id.insuranceIV);
        requestTV = findViewById(R.id.requestTV);
        marketTV = findViewById(R.id.marketTV);
        insuranceTV = findViewById(R.id.insuranceTV);
        cartIV = findViewById(R.id.cartIV);
        cartTV = findViewById(R.id.cartTV);
        settingsIV = findViewById(R.id.settingsIV);
        settingsTV = findViewById(R.id.settingsTV);
        ordersIV = findViewById(R.id.ordersIV);
        ordersTV = findViewById(R.id.ordersTV);
        requestStoragePermission();

        call_action = findViewById(R.id.call_action);
        call_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // On API 23 and above, the first tap without CALL_PHONE only starts the
                    // permission request and places no call. The user has to tap again after
                    // granting it.
                    if (isPermissionGranted()) {
                        // ACTION_CALL dials the number in Constant.MOBILE_CONTACT directly, not
                        // through the dialer, which is why CALL_PHONE is checked first.
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Constant.MOBILE_CONTACT));
                        startActivity(callIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // These icons are looked up inside the toolbar instead of the whole layout.
        imgFlag = mToolbar.findViewById(R.id.imgFlag);
        progress_bar = findViewById(R.id.progress_bar);
        booking_view = findViewById(R.id.booking_view);
        imgEdit = mToolbar.findViewById(R.id.imgEdit);
        imgCross = mToolbar.findViewById(R.id.imgCross);

        select_language = findViewById(R.id.select_language);

        txtTitle.setText(R.string.home);

        setSupportActionBar(mToolbar);
        // Clearing the action bar title leaves txtTitle as the only visible title text.
        getSupportActionBar().setTitle(null);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), mToolbar);
        // With a transparent scrim, the content behind an open drawer is not dimmed.
        drawerLayout.setScrimColor(getResources().getColor(R.color.transparent));
        drawerFragment.setDrawerListener(this);
        // In add-vehicle mode the bottom bar is hidden, so HomeFragment (code 12) is shown without
        // the tab buttons.
        if (is_add) {
            navigationLL.setVisibility(View.GONE);
            displayView(12);
        } else {
            displayView(0);
        }
        // Reads and logs any stored push token; the value it returns is not kept.
        takeDeviceToken();

        select_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appEnglis = (MyApplication) getApplication();
            }
        });

        // Tab codes: request opens 11 (MapFragment), market 12, insurance 15, orders 13, cart 1,
        // settings 14 (SubscriptionFragment), and booking_view returns to 0, the dashboard.
        requestLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(11);
            }
        });

        marketLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(12);
            }
        });

        insuranceLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(15);
            }
        });

        ordersLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(13);
            }
        });

        cartLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(1);
            }
        });

        settingsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(14);
            }
        });

        booking_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(0);
            }
        });
    }

    /**
     * Returns true when a phone call can be placed now. If CALL_PHONE is missing it fires a
     * request with code 1 and returns false right away, without waiting for the user's answer.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();

        // The flag is reset before performClick, so a later resume does not reopen the cart.
        // performClick runs cartLL's listener, which calls displayView(1).
        if(refresh_status == 2){
            refresh_status = 1;
            cartLL.performClick();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Codes 0–3 and 11–15 replace the fragment and highlight a tab. Codes 4–8 start an activity, a
     * chooser or a dialog and leave the current fragment in place. Any other code does nothing.
     * For example, displayView(1) calls setSelection(4) to tint the cart tab and then shows
     * CartFragment.
     */
    public void displayView(int position) {
        fragment = null;
        switch (position) {
            case 0:
                setSelection(0);
                fragment = new DashBoardFragment();
                break;
            case 1:
                setSelection(4);
                fragment = new CartFragment();
                break;
            case 2:
                setSelection(5);
                fragment = new SettingFragment();
                break;
            case 3:
                setSelection(1);
                fragment = new InsuranceFragment();
                break;
            case 4:
                // Cases 4 and 5 open the same activity; the FROM extra picks which content it
                // shows.
                startActivity(new Intent(this, AboutUsActivity.class).putExtra("FROM","CONTACT_US"));
                break;
            case 5:
                startActivity(new Intent(this, AboutUsActivity.class).putExtra("FROM","ABOUT_US"));
                break;
            case 6:
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // No app store: the store's web page opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case 7:
                shareIntent();
                break;
            case 8:
                // A new dialog is built on every call, so repeated selections never reuse a
                // dismissed one.
                logOutAccount().show();
                break;
            // Code 11 highlights the same slot as code 0, but shows MapFragment instead of the
            // dashboard.
            case 11:
                setSelection(0);
                fragment = new MapFragment();
                break;
            case 12:
                setSelection(2);
                fragment = new HomeFragment();
                break;
            case 13:
                setSelection(3);
                fragment = new OrdersFragment();
                break;
            case 14:
                setSelection(5);
                // Codes 2 and 14 both highlight the settings slot but show different fragments.
                // Codes 3 and 15 both show InsuranceFragment.
                fragment = new SubscriptionFragment();
                break;
            case 15:
                setSelection(1);
                fragment = new InsuranceFragment();
                break;
        }
        if (fragment != null) {
            // Every swap is pushed onto the back stack. Because onBackPressed calls finishAffinity
            // right after super.onBackPressed, a second Back press still closes the task and does
            // not stay on the previous tab.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction().addToBackStack(null);
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Tints the six bottom-bar slots (0 request, 1 insurance, 2 market, 3 orders, 4 cart, 5
     * settings): the chosen slot's icon and label get the colour "#37A1FB" and all others get
     * black. A pos outside 0–5 leaves every colour unchanged.
     */
    private void setSelection(int pos){
        if(pos == 0){
            requestIV.setColorFilter(Color.parseColor("#37A1FB"));
            requestTV.setTextColor(Color.parseColor("#37A1FB"));
            insuranceIV.setColorFilter(Color.BLACK);
            insuranceTV.setTextColor(Color.BLACK);
            marketIV.setColorFilter(Color.BLACK);
            marketTV.setTextColor(Color.BLACK);
            ordersIV.setColorFilter(Color.BLACK);
            ordersTV.setTextColor(Color.BLACK);
            cartIV.setColorFilter(Color.BLACK);
            cartTV.setTextColor(Color.BLACK);
            settingsIV.setColorFilter(Color.BLACK);
            settingsTV.setTextColor(Color.BLACK);
        }else if(pos == 1){
            requestIV.setColorFilter(Color.BLACK);
            requestTV.setTextColor(Color.BLACK);
            insuranceIV.setColorFilter(Color.parseColor("#37A1FB"));
            insuranceTV.setTextColor(Color.parseColor("#37A1FB"));
            marketIV.setColorFilter(Color.BLACK);
            marketTV.setTextColor(Color.BLACK);
            ordersIV.setColorFilter(Color.BLACK);
            ordersTV.setTextColor(Color.BLACK);
            cartIV.setColorFilter(Color.BLACK);
            cartTV.setTextColor(Color.BLACK);
            settingsIV.setColorFilter(Color.BLACK);
            settingsTV.setTextColor(Color.BLACK);
        }else if(pos == 2){
            requestIV.setColorFilter(Color.BLACK);
            requestTV.setTextColor(Color.BLACK);
            insuranceIV.setColorFilter(Color.BLACK);
            insuranceTV.setTextColor(Color.BLACK);
            marketIV.setColorFilter(Color.parseColor("#37A1FB"));
            marketTV.setTextColor(Color.parseColor("#37A1FB"));
            ordersIV.setColorFilter(Color.BLACK);
            ordersTV.setTextColor(Color.BLACK);
            cartIV.setColorFilter(Color.BLACK);
            cartTV.setTextColor(Color.BLACK);
            settingsIV.setColorFilter(Color.BLACK);
            settingsTV.setTextColor(Color.BLACK);
        }else if(pos == 3){
            requestIV.setColorFilter(Color.BLACK);
            requestTV.setTextColor(Color.BLACK);
            insuranceIV.setColorFilter(Color.BLACK);
            insuranceTV.setTextColor(Color.BLACK);
            marketIV.setColorFilter(Color.BLACK);
            marketTV.setTextColor(Color.BLACK);
            ordersIV.setColorFilter(Color.parseColor("#37A1FB"));
            ordersTV.setTextColor(Color.parseColor("#37A1FB"));
            cartIV.setColorFilter(Color.BLACK);
            cartTV.setTextColor(Color.BLACK);
            settingsIV.setColorFilter(Color.BLACK);
            settingsTV.setTextColor(Color.BLACK);
        }else if(pos == 4){
            requestIV.setColorFilter(Color.BLACK);
            requestTV.setTextColor(Color.BLACK);
            insuranceIV.setColorFilter(Color.BLACK);
            insuranceTV.setTextColor(Color.BLACK);
            marketIV.setColorFilter(Color.BLACK);
            marketTV.setTextColor(Color.BLACK);
            ordersIV.setColorFilter(Color.BLACK);
            ordersTV.setTextColor(Color.BLACK);
            cartIV.setColorFilter(Color.parseColor("#37A1FB"));
            cartTV.setTextColor(Color.parseColor("#37A1FB"));
            settingsIV.setColorFilter(Color.BLACK);
            settingsTV.setTextColor(Color.BLACK);
        }else if(pos == 5){
            requestIV.setColorFilter(Color.BLACK);
            requestTV.setTextColor(Color.BLACK);
            insuranceIV.setColorFilter(Color.BLACK);
            insuranceTV.setTextColor(Color.BLACK);
            marketIV.setColorFilter(Color.BLACK);
            marketTV.setTextColor(Color.BLACK);
            ordersIV.setColorFilter(Color.BLACK);
            ordersTV.setTextColor(Color.BLACK);
            cartIV.setColorFilter(Color.BLACK);
            cartTV.setTextColor(Color.BLACK);
            settingsIV.setColorFilter(Color.parseColor("#37A1FB"));
            settingsTV.setTextColor(Color.parseColor("#37A1FB"));
        }
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is set runs the normal Back handling and then closes every
        // activity in the task.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();

        // The Handler is created on the main thread, so the reset runs there. Presses at 0 ms and
        // 1500 ms exit; presses at 0 ms and 2500 ms show the toast twice.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * Builds a plain-text share whose subject is the app name and whose body is a newline, the
     * recommend string, two newlines and the store URL for this package. createChooser always
     * shows the app picker. Any exception is swallowed, so a failure shows nothing.
     */
    private void shareIntent(){
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String shareBody = "\n"+getResources().getString(R.string.recommend_the_application)+"\n\n";
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody + "http://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_app)));
        }catch (Exception e){}
    }

    private void requestStoragePermission() {
        // Dexter requests the three permissions together. onSameThread delivers the listener
        // callbacks on the thread that called check, and a Dexter error only shows a toast.
        Dexter.withActivity(this)
                .withPermissions(
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        report.areAllPermissionsGranted();
                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing right away brings the system prompt back without any
                        // rationale screen from this app.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // The positive button cancels the dialog before opening the settings page. The negative
        // button only cancels it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI points the settings screen at this app's own details page. The request
        // code is 101.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Builds the confirmation dialog with the framework AlertDialog, not the androidx one, and
     * returns it unshown; the caller calls show().
     */
    private android.app.AlertDialog logOutAccount(){
        return new android.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage("Are you sure you want to logout from the app?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Logging out clears the session, opens MainActivity (which shows the
                        // login screen) and finishes every activity in the task.
                        if (sessionManager.isLogin()) {
                            // After logOut, finishAffinity closes this activity and every activity
                            // below it in the task.
                            sessionManager.logOut();
                            finishAffinity();
                            finish();
                        } else {
                            Toast.makeText(Dash2WheelActivity.this, "User not logged in.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

    }

    private void getDeviceToken() {
        // The instance-ID lookup runs asynchronously. A failed task returns quietly. On success
        // the token is shown in a toast and saved through storeRegIdInPref.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        Toast.makeText(Dash2WheelActivity.this, token, Toast.LENGTH_SHORT).show();
                        storeRegIdInPref(token);
                    }
                });
    }


    /**
     * Writes the token under "regId" in the "CabsCustomer_firebase" preferences. The file and key
     * must match the ones takeDeviceToken reads, and takeDeviceToken runs afterwards to log the
     * new value.
     */
    private void storeRegIdInPref(String token) {
        // commit() writes synchronously on the completion callback's thread.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("CabsCustomer_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
        takeDeviceToken();
    }

    private String takeDeviceToken() {
        // If nothing is stored yet, the default "" is returned, so a fresh install gets an empty
        // string and not null.
        String regId = getApplicationContext().getSharedPreferences("CabsCustomer_firebase", MODE_PRIVATE).getString("regId", "");
        String device_token = "";
        if (null == regId) {
            device_token = "";
        } else {
            device_token = regId;
            System.out.println("Device Token..." + device_token);
        }
        return  device_token;

    }
}
