/*
 * Robolectric tests for the request tab's map. The main screen, signed in and given a device
 * location, lists vendors as marker rows whose text hue changes with the chosen service. A tapped
 * marker opens an info row and a reviews dialog, and ratings go to the local web service. openMap
 * is the shared entry: it clicks the tab, idles the main looper and waits until both the marker
 * rows and the service spinner have loaded, since vendors and services come from separate
 * requests. Tests that need the map set a location before building the activity, because without
 * one the tab only shows a settings alert.
 */
package com.dev.dash2wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dev.dash2wheel.DTO.UserDTO;
import com.dev.dash2wheel.services.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest extends AppTestCase {

    /** Opens the request tab of a fresh main screen and returns the map's marker rows once the vendors are in. */
    static ViewGroup openMap(Dash2WheelActivity activity) throws Exception {
        activity.findViewById(R.id.requestLL).performClick();
        // The tab switch is posted to the main looper, so the map view does not exist until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Digs two levels into the view with id map to reach the group that holds one child per
        // marker; the same group object is returned and later re-read by the tests.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.map)).getChildAt(0)).getChildAt(0);
        // Both conditions are needed because the vendor and service lists arrive from separate
        // requests in either order; two rows is the vendor count every caller expects.
        waitUntil(() -> rows.getChildCount() == 2 && ((Spinner) activity.findViewById(R.id.service_type)).getAdapter() != null);
        return rows;
    }

    /**
     * Reads the row's current text colour as HSV and rounds the hue to whole degrees, so
     * assertions can compare with a delta of 0; a hue of 209.6 reads as 210.
     */
    static float hue(View row) {
        float[] hsv = new float[3];
        Color.colorToHSV(((TextView) row).getCurrentTextColor(), hsv);
        return Math.round(hsv[0]);
    }

    @Test
    public void vendorsAreMarkedAndColouredByTheChosenService() throws Exception {
        signIn();
        setLocation(22.72, 75.86);
        Dash2WheelActivity activity = Robolectric.buildActivity(Dash2WheelActivity.class).setup().get();
        ViewGroup rows = openMap(activity);
        assertEquals("12 Mg Road, Indore", ((TextView) rows.getChildAt(0)).getText().toString());
        // With the spinner's prompt item selected, both vendors share the same hue.
        assertEquals(210f, hue(rows.getChildAt(0)), 0);
        assertEquals(210f, hue(rows.getChildAt(1)), 0);

        Spinner spinner = activity.findViewById(R.id.service_type);
        // Index 0 is the prompt, so the adapter holds the prompt plus three services.
        assertEquals(4, spinner.getAdapter().getCount());
        assertEquals("Select 4 Wheel Repair Service", spinner.getAdapter().getItem(0).toString());
        assertEquals("Wheel Alignment", spinner.getAdapter().getItem(3).toString());
        // Choosing a service recolours only the vendors that offer it: index 3 turns the first row
        // to 120 and leaves the second at 210, index 0 restores 210, and index 2 turns the second
        // row to 120.
        spinner.setSelection(3);
        // The spinner's selection callback is delivered through the main looper, so it must be
        // idled before the hue is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120f, hue(rows.getChildAt(0)), 0);
        assertEquals(210f, hue(rows.getChildAt(1)), 0);
        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(210f, hue(rows.getChildAt(0)), 0);
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120f, hue(rows.getChildAt(1)), 0);

        rows.getChildAt(0).performClick();
        // After the click, child 1 of the same group is read as the vendor's info view, with
        // contact fields and a rating bar.
        View info = rows.getChildAt(1);
        assertEquals("Ravi Sharma", text(info, R.id.name));
        assertEquals("ravi@garage.example", text(info, R.id.email));
        assertEquals("5550200001", text(info, R.id.number));
        assertEquals(5f, ((RatingBar) info.findViewById(R.id.ratingBar)).getRating(), 0);
        // The details line joins two address fields with a comma; in this data both fields hold
        // the same text.
        assertEquals("12 Mg Road, Indore, 12 Mg Road, Indore", text(info, R.id.details));
    }

    @Test
    @Config(shadows = SubscriptionTest.CityGeocoder.class)
    public void theMapShowsTheAddressOfTheLocation() throws Exception {
        signIn();
        setLocation(22.72, 75.86);
        // Set before the map opens, because the geocoder shadow's static city is read when the map
        // looks up the device's address.
        SubscriptionTest.CityGeocoder.city = "Indore";
        openMap(Robolectric.buildActivity(Dash2WheelActivity.class).setup().get());
        // The address arrives after an asynchronous lookup, so the test waits for the toast
        // instead of asserting at once.
        waitUntil(() -> "Indore".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutALocationTheSettingsAlertShows() throws Exception {
        signIn();
        Dash2WheelActivity activity = Robolectric.buildActivity(Dash2WheelActivity.class).setup().get();
        // openMap is not used here because it would wait for marker rows that never appear without
        // a location.
        activity.findViewById(R.id.requestLL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GPS settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void refusedVendorAndServiceListsAreAskedOnce() throws Exception {
        // Refusal starts before the activity exists, so every request from launch on is refused
        // and counted by action name.
        Map<String, Integer> requests = refuse();
        signIn();
        setLocation(22.72, 75.86);
        Dash2WheelActivity activity = Robolectric.buildActivity(Dash2WheelActivity.class).setup().get();
        waitUntil(() -> ShadowToast.showedToast(REFUSAL)); // the banners'
        // The launch's own refusal toast is cleared so that the wait below can only be satisfied
        // by the map's requests.
        ShadowToast.reset();
        activity.findViewById(R.id.requestLL).performClick();
        waitUntil(() -> requests.containsKey("vendorList") && requests.containsKey("serviceList") && ShadowToast.showedToast(REFUSAL));
        // Each list is requested exactly once, showing a refusal is not retried.
        assertEquals(1, (int) requests.get("vendorList"));
        assertEquals(1, (int) requests.get("serviceList"));
    }

    @Test
    public void aRatingFromTheMapIsSentAndShownWithTheVendorsReviews() throws Exception {
        signIn();
        setLocation(22.72, 75.86);
        Dash2WheelActivity activity = Robolectric.buildActivity(Dash2WheelActivity.class).setup().get();
        ViewGroup rows = openMap(activity);
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        Dialog reviews = ShadowDialog.getLatestDialog();
        assertEquals(2, ((ViewGroup) reviews.findViewById(R.id.reviewLL)).getChildCount());
        reviews.findViewById(R.id.give_us_rating).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        // An empty feedback box is rejected locally: a toast appears and no vendorRating request
        // is sent.
        rating.findViewById(R.id.ok).performClick();
        assertEquals("Please fill in feedback text box", ShadowToast.getTextOfLatestToast());
        assertNull(webService.lastRequest("vendorRating"));

        // a reply other than success (a user the service doesn't know) adds no review
        UserDTO stranger = new UserDTO();
        stranger.setUser_id("99");
        // Replacing the session user with an id the service does not know makes the service answer
        // with something other than success.
        new SessionManager(activity).setUserDetail(stranger);
        ((EditText) rating.findViewById(R.id.etFeedback)).setText("Who am I?");
        rating.findViewById(R.id.ok).performClick();
        // The latest dialog after OK is the progress dialog; waiting for it to close proves the
        // reply was handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        // a refusal (HTTP 403) is sent once and closes the progress dialog
        Map<String, Integer> requests = refuse();
        ((EditText) rating.findViewById(R.id.etFeedback)).setText("Anyone there?");
        rating.findViewById(R.id.ok).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        waitUntil(() -> !refused.isShowing());
        assertEquals(1, (int) requests.get("vendorRating"));
        // Sends later requests to the working service's port again, after the refusal above.
        pointAt(webService.port());
        rows.getChildAt(1).performClick();
        // Still two reviews: neither the unknown user's reply nor the refusal added one.
        assertEquals(2, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.reviewLL)).getChildCount());
        // Signing in again restores the known user that was replaced above.
        signIn();
        ShadowDialog.getLatestDialog().findViewById(R.id.give_us_rating).performClick();
        rating = ShadowDialog.getLatestDialog();

        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(3.5f);
        // 3.5 stars is labelled Good; the request below carries rating 3, so the half star is
        // dropped when sent.
        assertEquals("Good", text(rating.getWindow().getDecorView(), R.id.tvRatingScale));
        ((EditText) rating.findViewById(R.id.etFeedback)).setText("Fixed my brakes.");
        rating.findViewById(R.id.ok).performClick();
        waitUntil(() -> "Thank you for sharing your feedback".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", webService.lastRequest("vendorRating").get("vendor_id"));
        assertEquals("3", webService.lastRequest("vendorRating").get("rating"));
        assertEquals("Fixed my brakes.", webService.lastRequest("vendorRating").get("review"));

        rows.getChildAt(1).performClick();
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.reviewLL);
        // The new review is appended after the two existing ones, at index 2.
        assertEquals(3, list.getChildCount());
        assertEquals("Fixed my brakes.", text(list.getChildAt(2), R.id.review));

        // Reopening the map reloads vendors from the service, so the review is shown from stored
        // data with the reviewer's name and whole-star rating.
        rows = openMap(activity);
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        list = ShadowDialog.getLatestDialog().findViewById(R.id.reviewLL);
        assertEquals(3, list.getChildCount());
        assertEquals("Test User", text(list.getChildAt(2), R.id.name));
        assertEquals(3f, ((RatingBar) list.getChildAt(2).findViewById(R.id.ratingBar)).getRating(), 0);
    }
}
