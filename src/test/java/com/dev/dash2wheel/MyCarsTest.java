/*
 * Robolectric tests for the user's cars. They cover listing cars in the My Cars tab and in
 * VehiclesActivity, adding one through the brand, model and year pickers, and editing with
 * certificate images from the gallery and the camera. They also cover deleting, unsubscribing and
 * the add screen's checks. Picker screens are separate activities whose choice is read from static
 * fields on Dash2WheelActivity: each test builds the picker from the intent the previous screen
 * started, taps a row, then pauses and resumes the calling screen so it shows the choice. post()
 * writes straight to the local web service to set up or check server data. setUp clears the static
 * model choice and signs in before every test.
 */
package com.dev.dash2wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.dash2wheel.DTO.BrandDTO;
import com.dev.dash2wheel.DTO.CarDTO;
import com.dev.dash2wheel.DTO.ModelDTO;
import com.dev.dash2wheel.adapter.OrdersAdapter;
import com.dev.dash2wheel.utils.InternalStorageContentProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyCarsTest extends AppTestCase {

    @Before
    public void setUp() {
        // Picasso takes its context from this provider, so it is registered before any screen
        // loads images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dev.dash2wheel.com.squareup.picasso");
        // The model choice is static, so a value left by an earlier test would let the add
        // screen's model check pass.
        Dash2WheelActivity.modelDTO = null;
        signIn();
    }

    @Test
    public void myCarsListsTheCarsInTheTabAndInVehiclesActivity() throws Exception {
        // Subscribes the existing car and adds a second, unsubscribed one with no year or chassis
        // number, which the list shows as N/A.
        post("module_action=carSubscribe&user_id=1&user_car_id=1&subscription_id=1&subscription_start_date=2024-01-01&subscription_end_date=2024-01-31&payment_type=1");
        post("module_action=addCar&user_id=1&brand_id=2&car_id=3&fuel=Diesel&registration_number=MP09CD5678");
        Dash2WheelActivity home = Robolectric.buildActivity(Dash2WheelActivity.class).setup().get();
        home.findViewById(R.id.myCarsCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same rows and assertions must hold in both the tab's list and VehiclesActivity's
        // list.
        for (RecyclerView list : new RecyclerView[]{home.findViewById(R.id.carRV),
                Robolectric.buildActivity(VehiclesActivity.class).setup().get().findViewById(R.id.brandRV)}) {
            waitUntil(() -> list.getAdapter().getItemCount() == 2);
            assertEquals("Maruti Suzuki Swift MP09AB1234 2019 MA3EWDE1S00123456 Silver ₹ 499/- 30 Days 2024-01-31",
                    row(list, 0, R.id.brandTV, R.id.modelTV, R.id.registrationTV, R.id.yearTV, R.id.chassisTV, R.id.subscription_name,
                            R.id.subscription_amount, R.id.subscription_validity, R.id.subscription_end_date));
            assertEquals("Hyundai Creta Diesel N/A N/A", row(list, 1, R.id.brandTV, R.id.modelTV, R.id.fuelTV, R.id.yearTV, R.id.chassisTV));
            // Only a subscribed car shows its subscription block.
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.subscriptionLL).getVisibility());
            assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.subscriptionLL).getVisibility());
        }
    }

    @Test
    public void addVehicleFromMyCars() throws Exception {
        ActivityController<Dash2WheelActivity> main = Robolectric.buildActivity(Dash2WheelActivity.class).setup();
        Dash2WheelActivity home = main.get();
        RecyclerView carRV = myCars(home, 1);
        home.findViewById(R.id.addBT).performClick();
        // Pausing the main screen lets the later resume reload its car list.
        main.pause();
        ActivityController<AddVehiclesActivity> add = Robolectric.buildActivity(AddVehiclesActivity.class, next(home)).setup();
        AddVehiclesActivity screen = add.get();
        screen.findViewById(R.id.selectMakeCV).performClick();
        // Choosing a model before a brand is refused with a toast.
        assertEquals("Select Brand.", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.brandCV).performClick();
        BrandsActivity brands = Robolectric.buildActivity(BrandsActivity.class, next(screen)).setup().get();
        RecyclerView brandRV = brands.findViewById(R.id.brandRV);
        waitUntil(() -> brandRV.getAdapter().getItemCount() == 3);
        pick(brandRV, 0);
        // Tapping a brand finishes the picker; pausing and resuming the add screen then makes it
        // show the chosen brand.
        assertTrue(brands.isFinishing());
        add.pause().resume();
        assertEquals("Maruti Suzuki", text(screen, R.id.brandTV));

        screen.findViewById(R.id.selectMakeCV).performClick();
        ModelsActivity models = Robolectric.buildActivity(ModelsActivity.class, next(screen)).setup().get();
        RecyclerView modelRV = models.findViewById(R.id.brandRV);
        waitUntil(() -> modelRV.getAdapter().getItemCount() == 2);
        // The model list is requested for the brand picked at row 0, whose id is 1.
        assertEquals("1", webService.lastRequest("carModels").get("brand_id"));
        layout(modelRV);
        // The image is loaded through Glide, whose request stored under the custom view target tag
        // names the model image URL on the service's host and port.
        assertTrue(String.valueOf(modelRV.getChildAt(1).findViewById(R.id.brandIV).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
                .contains("model=http://127.0.0.1:" + webService.port() + "/admin/images/maruti.png,"));
        pick(modelRV, 1);
        add.pause().resume();
        assertEquals("Alto", text(screen, R.id.modelTV));
        // The fuel boxes follow the chosen model: fuelCB and cngCB are shown, dieselCB is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fuelCB).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.dieselCB).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cngCB).getVisibility());

        screen.findViewById(R.id.submitBT).performClick();
        // Submitting with no registration number is refused with a toast.
        assertEquals("Enter Registration Number.", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.cngCB).performClick();
        ((TextView) screen.findViewById(R.id.registrationTV)).setText("MP09EF9012");
        screen.findViewById(R.id.submitBT).performClick();
        waitUntil(screen::isFinishing);
        Map<String, String> sent = webService.lastRequest("addCar");
        // The sent values are user 1, brand 1, model 2, the ticked CNG fuel and the typed
        // registration number.
        assertEquals("1 1 2 CNG MP09EF9012", sent.get("user_id") + " " + sent.get("brand_id") + " " + sent.get("car_id") + " "
                + sent.get("fuel") + " " + sent.get("registration_number"));
        // Resuming the main screen reloads the list, which now has the added car at row 1.
        main.resume();
        waitUntil(() -> carRV.getAdapter().getItemCount() == 2);
        assertEquals("Alto MP09EF9012 CNG", row(carRV, 1, R.id.modelTV, R.id.registrationTV, R.id.fuelTV));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editVehicleWithYearAndCertificatesFromGalleryAndCamera() throws Exception {
        // This provider serves the content Uri the camera writes into, so it must be registered
        // before the camera is chosen.
        Robolectric.setupContentProvider(InternalStorageContentProvider.class, "com.dev.dash2wheel.utils.InternalStorageContentProvider");
        Dash2WheelActivity home = Robolectric.buildActivity(Dash2WheelActivity.class).setup().get();
        RecyclerView carRV = myCars(home, 1);
        carRV.getChildAt(0).findViewById(R.id.editIV).performClick();
        assertEquals("EDIT", next(home).getStringExtra("FROM"));
        // The edit icon's intent is only checked for its FROM extra; the edit screen is built from
        // the intent started by tapping the row itself.
        pick(carRV, 0);
        ActivityController<AddVehiclesActivity> edit = Robolectric.buildActivity(AddVehiclesActivity.class, next(home)).setup();
        AddVehiclesActivity screen = edit.get();
        assertEquals("Maruti Suzuki Swift 2019 MA3EWDE1S00123456 MP09AB1234", text(screen, R.id.brandTV) + " " + text(screen, R.id.modelTV) + " "
                + text(screen, R.id.yearTV) + " " + text(screen, R.id.chassisTV) + " " + text(screen, R.id.registrationTV));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fuelCB).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.dieselCB).getVisibility());

        screen.findViewById(R.id.makeCV).performClick();
        YearsActivity years = Robolectric.buildActivity(YearsActivity.class, next(screen)).setup().get();
        RecyclerView yearRV = years.findViewById(R.id.brandRV);
        // The year picker lists 31 years, 1990 to 2020, since 1990 + 30 = 2020.
        assertEquals(31, yearRV.getAdapter().getItemCount());
        layout(yearRV);
        assertEquals("1990 1991", ((TextView) yearRV.getChildAt(0).findViewById(R.id.titleTV)).getText() + " "
                + ((TextView) yearRV.getChildAt(1).findViewById(R.id.titleTV)).getText());
        yearRV.scrollToPosition(30);
        // After scrolling to position 30 the last attached child is the final year, 2020.
        pick(yearRV, yearRV.getChildCount() - 1);
        edit.pause().resume();
        assertEquals("2020", text(screen, R.id.yearTV));
        ((TextView) screen.findViewById(R.id.chassisTV)).setText("NEWCHASSIS42");

        // With permissions granted, tapping a slot shows the camera or gallery dialog instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Uri picked = Uri.parse("content://media/external/images/1");
        // The content resolver will return a 40 by 20 PNG filled with one colour for the picked
        // Uri.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
                new java.io.ByteArrayInputStream(png(40, 20, Color.BLUE)));
        Intent gallery = choose(screen, R.id.upload1, 1);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.upload1)).getDrawable()).getBitmap();
        assertEquals(Color.BLUE, shown.getPixel(0, 0));

        Intent camera = choose(screen, R.id.upload2, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a 60 by 30 PNG to the output Uri the app put in the camera intent, as a camera
        // would.
        try (OutputStream out = screen.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(png(60, 30, Color.RED));
        }
        // The camera result has no data intent; the app reads the image from its own output Uri
        // and then starts the crop screen.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent cropIntent = next(screen);
        Activity crop = Robolectric.buildActivity(eu.janmuller.android.simplecropimage.CropImage.class, cropIntent).setup().get();
        // The crop activity's result is fed back to the edit screen by hand.
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.upload2)).getDrawable()).getBitmap();
        // The 60 by 30 capture comes back from the crop as 30 by 30.
        assertEquals("30x30", shown.getWidth() + "x" + shown.getHeight());
        // Loose thresholds allow for the colour drift of lossy JPEG compression.
        assertTrue(Color.red(shown.getPixel(0, 0)) > 240 && Color.blue(shown.getPixel(0, 0)) < 15); // a JPEG now

        screen.findViewById(R.id.submitBT).performClick();
        waitUntil(screen::isFinishing);
        Map<String, String> sent = webService.lastRequest("updateCar");
        // The pollution slot was never filled, so it is sent as an empty string, leaving a
        // trailing space; a missing value would read null.
        assertEquals("1 NEWCHASSIS42 2020 ", sent.get("user_car_id") + " " + sent.get("vin_chassis_number") + " "
                + sent.get("manufacturing_year") + " " + sent.get("pollution_certificate"));
        String cars = post("module_action=myCars&user_id=1");
        assertTrue(cars, cars.contains("\"vin_chassis_number\":\"NEWCHASSIS42\"") && cars.contains("\"manufacturing_year\":\"2020\""));
        // The registration image is the 40 by 20 gallery pick and the insurance image the 30 by 30
        // crop, both downloaded back from the URLs the service stored.
        assertEquals("40x20", size(get(sent.get("registration_certificate"))));
        assertEquals("30x30", size(get(sent.get("insurance_certificate"))));
        assertTrue(cars.contains(sent.get("registration_certificate")) && cars.contains(sent.get("insurance_certificate")));
    }

    @Test
    public void deleteInMyCarsAndInVehiclesActivityShowsTheMessageWhenNoneIsLeft() throws Exception {
        // A second car is added so the first delete leaves one row and the second leaves none.
        post("module_action=addCar&user_id=1&brand_id=2&car_id=3&fuel=Diesel&registration_number=MP09CD5678");
        Dash2WheelActivity home = Robolectric.buildActivity(Dash2WheelActivity.class).setup().get();
        RecyclerView carRV = myCars(home, 2);
        carRV.getChildAt(0).findViewById(R.id.deleteIV).performClick();
        waitUntil(() -> carRV.getAdapter().getItemCount() == 1);
        assertEquals("1", webService.lastRequest("myCarDelete").get("user_car_id"));
        assertEquals("MP09CD5678", row(carRV, 0, R.id.registrationTV));
        assertEquals(View.GONE, home.findViewById(R.id.no_record).getVisibility());
        carRV.getChildAt(0).findViewById(R.id.deleteIV).performClick();
        waitUntil(() -> carRV.getAdapter().getItemCount() == 0);
        // The no-record view appears only once the last car is gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_record).getVisibility());

        post("module_action=addCar&user_id=1&brand_id=2&car_id=3&fuel=Diesel&registration_number=MP09CD5678");
        VehiclesActivity vehicles = Robolectric.buildActivity(VehiclesActivity.class).setup().get();
        RecyclerView list = vehicles.findViewById(R.id.brandRV);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        list.getChildAt(0).findViewById(R.id.deleteIV).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // The re-added car gets id 3 although cars 1 and 2 were deleted, so ids are not reused.
        assertEquals("3", webService.lastRequest("myCarDelete").get("user_car_id"));
        assertTrue(vehicles.findViewById(R.id.no_record).isShown());
        assertEquals("No car added yet.", text(vehicles, R.id.no_record));
        // The service confirms the user has no cars left.
        assertTrue(post("module_action=myCars&user_id=1").contains("\"my_cars\":[]"));
    }

    @Test
    public void unsubscribeRequestFromASubscribedCar() throws Exception {
        // Subscribes car 1 to subscription 2, whose name and end date the request screen shows.
        post("module_action=carSubscribe&user_id=1&user_car_id=1&subscription_id=2&subscription_start_date=2024-01-01&subscription_end_date=2024-03-31&payment_type=1");
        Dash2WheelActivity home = Robolectric.buildActivity(Dash2WheelActivity.class).setup().get();
        RecyclerView carRV = myCars(home, 1);
        carRV.getChildAt(0).findViewById(R.id.subscription_enquiry).performClick();
        SubscribeRequestActivity request = Robolectric.buildActivity(SubscribeRequestActivity.class, next(home)).setup().get();
        assertEquals("Gold 2024-03-31", text(request, R.id.subscription_name) + " " + text(request, R.id.subscription_end_date));
        request.findViewById(R.id.unsubscribeBT).performClick();
        waitUntil(request::isFinishing);
        // Exactly one unsubscription is recorded, carrying the user, the car and the
        // subscription's end date.
        assertEquals("[{user_id=1, user_car_id=1, end_date=2024-03-31}]", webService.recorded("carUnsubscription").toString());
    }

    @Test
    public void titleCaseCapitalisesEachWord() {
        // Words are split on spaces and rejoined with one space, so a double space collapses; only
        // each word's first letter is uppercased, so bMW becomes BMW, and the empty string stays
        // empty.
        assertEquals("Honda City|BMW|", OrdersAdapter.toTitleCase("honda  city") + "|" + OrdersAdapter.toTitleCase("bMW")
                + "|" + OrdersAdapter.toTitleCase(""));
    }

    @Test
    public void submitChecksBrandThenModelAndKeepsTheScreenOnARejection() throws Exception {
        AddVehiclesActivity screen = Robolectric.buildActivity(AddVehiclesActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.registrationTV)).setText("MP09EF9012");
        screen.findViewById(R.id.submitBT).performClick();
        assertEquals("Select Brand.", ShadowToast.getTextOfLatestToast());
        // Brand and model are read from static fields, so setting each one moves the submit check
        // on to the next step.
        Dash2WheelActivity.brandDTO = new BrandDTO();
        Dash2WheelActivity.brandDTO.setId("2");
        screen.findViewById(R.id.submitBT).performClick();
        assertEquals("Select Model.", ShadowToast.getTextOfLatestToast());
        Dash2WheelActivity.modelDTO = new ModelDTO();
        Dash2WheelActivity.modelDTO.setModel_id("1");
        // The service has no model with id 1 for brand 2, so it answers Model not found. The
        // screen stays open and the refresh flag keeps its value of 1.
        Dash2WheelActivity.refresh_add_vehicle_status = 1;
        screen.findViewById(R.id.submitBT).performClick();
        waitUntil(() -> "Model not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(1, Dash2WheelActivity.refresh_add_vehicle_status);
    }

    @Test
    public void editScreenShowsTheCarsYearAndAsksForPermissionsBeforePhotos() {
        CarDTO car = new CarDTO();
        car.setManufacturing_year("2019");
        car.setFuel("Petrol");
        Dash2WheelActivity.carDTO = car;
        // vYear is set to another year to show the edit screen displays the car's own year, not
        // vYear.
        Dash2WheelActivity.vYear = "2005";
        AddVehiclesActivity screen = Robolectric.buildActivity(AddVehiclesActivity.class,
                new Intent().putExtra("FROM", "EDIT")).setup().get();
        assertEquals("2019", text(screen, R.id.yearTV));

        screen.findViewById(R.id.upload1).performClick();
        // Without granted permissions, the tap requests them and shows no chooser dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shadowOf(screen).getLastRequestedPermission().requestedPermissions.length > 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        ImageView slot = screen.findViewById(R.id.upload1);
        android.graphics.drawable.Drawable before = slot.getDrawable();
        shadowOf(screen).receiveResult(choose(screen, R.id.upload1, 1), Activity.RESULT_CANCELED, null);
        // A cancelled gallery result leaves the slot's drawable as the same object.
        assertTrue(before == slot.getDrawable());
    }

    // ---- helpers ----

    /** Taps a certificate slot and the dialog's item (0 camera, 1 gallery); gives the intent started for a result. */
    private static Intent choose(AddVehiclesActivity screen, int slot, int item) {
        screen.findViewById(slot).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        // Consumes the started-for-result intent so the test can hand back a result with
        // receiveResult.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    private static byte[] png(int width, int height, int color) {
        // Fills an ARGB bitmap with one colour and encodes it as PNG, which is lossless, so
        // decoded pixels match exactly.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String size(byte[] image) {
        // Decodes the image bytes and reports the size as width x height, e.g. 40x20.
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }


    /**
     * Posts a form body to the service's endpoint and fails at once unless the reply contains
     * success, so setup data never silently goes missing.
     */
    private String post(String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + webService.port() + "/admin/json/webservice.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(reply, reply.contains("\"success\""));
        return reply;
    }

    /** Opens the My Cars tab and waits for its n rows, laid out. */
    private static RecyclerView myCars(Dash2WheelActivity home, int n) throws InterruptedException {
        home.displayView(13);
        // The view switch is posted to the main looper, so it is idled before the list is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView carRV = home.findViewById(R.id.carRV);
        // Waits for the exact row count, then lays the list out so its rows exist as children.
        waitUntil(() -> carRV.getAdapter().getItemCount() == n);
        layout(carRV);
        return carRV;
    }

    private static Intent next(Activity activity) {
        // Each call consumes one started intent, so calls must follow the order in which intents
        // were started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void pick(RecyclerView list, int position) {
        layout(list);
        list.getChildAt(position).performClick();
    }

    private static String row(RecyclerView list, int position, int... ids) {
        layout(list);
        StringBuilder out = new StringBuilder();
        // Joins the row's texts with single spaces; trim drops the leading space before the first
        // text.
        for (int id : ids) out.append(' ').append(((TextView) list.getChildAt(position).findViewById(id)).getText());
        return out.toString().trim();
    }
}
