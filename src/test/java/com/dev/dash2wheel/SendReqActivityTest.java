/*
 * End-to-end Robolectric tests of the booking request form (SendReqActivity). The first test signs
 * in, picks a vendor on the map and opens the form. It then picks a car in VehiclesActivity, fills
 * the doorstep fields and submits. It checks each field the web service received and that My
 * Bookings then lists the new address. The second test checks the form's validation toasts and
 * what happens on a non-success reply. Screens pass the chosen vendor, car and position through
 * static fields on SendReqActivity, Dash2WheelActivity and MapFragment, so one step's settings are
 * read by the next screen.
 */
package com.dev.dash2wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.dash2wheel.DTO.CarDTO;
import com.dev.dash2wheel.DTO.VendorDTO;
import com.dev.dash2wheel.fragments.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SendReqActivityTest extends AppTestCase {

    /**
     * The cast assumes the id names an EditText; any other view type throws ClassCastException.
     */
    static void type(SendReqActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aRequestSentFromTheMapIsListedInMyBookings() throws Exception {
        signIn();
        setLocation(22.72, 75.86);
        ActivityController<Dash2WheelActivity> main = Robolectric.buildActivity(Dash2WheelActivity.class).setup();
        // The two row clicks lead to the dialog that getLatestDialog returns, whose send_request
        // button must start SendReqActivity.
        ViewGroup rows = MapFragmentTest.openMap(main.get());
        rows.getChildAt(1).performClick();
        rows.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.send_request).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SendReqActivity.class.getName(), next.getComponent().getClassName());
        // Main is paused and stopped rather than destroyed, so it can be restarted later to reload
        // My Bookings.
        main.pause().stop();

        ActivityController<SendReqActivity> form = Robolectric.buildActivity(SendReqActivity.class, next).setup();
        // Presetting 2 proves that the carTV click itself sets select_car to 1, rather than a
        // value left over from an earlier test.
        SendReqActivity.select_car = 2;
        form.get().findViewById(R.id.carTV).performClick();
        assertEquals(1, SendReqActivity.select_car);
        VehiclesActivity vehicles = Robolectric.buildActivity(VehiclesActivity.class, shadowOf(form.get()).getNextStartedActivity()).setup().get();
        RecyclerView cars = vehicles.findViewById(R.id.brandRV);
        // The car list loads asynchronously, so the test polls for its one row. layout is then
        // needed before getChildAt returns any row views.
        waitUntil(() -> cars.getAdapter().getItemCount() == 1);
        layout(cars);
        cars.getChildAt(0).findViewById(R.id.carLL).performClick();
        assertTrue(vehicles.isFinishing());
        // Pausing and resuming makes the form show the car chosen in the picker: brand, model,
        // then the registration in parentheses.
        form.pause().resume();
        assertEquals("Maruti Suzuki Swift (MP09AB1234)", text(form.get(), R.id.carTV));

        // Choosing doorstep is what later yields booking_type "2" in the request.
        form.get().findViewById(R.id.doorstepRB).performClick();
        type(form.get(), R.id.full_address, "9 race course road, indore");
        type(form.get(), R.id.landmark, "Near the stadium");
        type(form.get(), R.id.purpose_of_booking, "Oil change");
        type(form.get(), R.id.booking_date, "2024-07-01");
        type(form.get(), R.id.booking_time, "11:00 AM");
        type(form.get(), R.id.comments, "Call first.");
        form.get().findViewById(R.id.submitBT).performClick();
        // The form finishes only after the reply to sendBooking arrives, so the test waits for
        // that before reading the request.
        waitUntil(() -> form.get().isFinishing());
        Map<String, String> sent = webService.lastRequest("sendBooking");
        assertEquals("1", sent.get("user_id"));
        assertEquals("2", sent.get("vendor_id"));
        assertEquals("1", sent.get("user_car_id"));
        assertEquals("2", sent.get("booking_type"));
        // Joining the eight fields with "|" checks them in one assert. The last two values are the
        // coordinates from setLocation, so the form sends the current position.
        assertEquals("9 race course road, indore|Near the stadium|Oil change|2024-07-01|11:00 AM|Call first.|22.72|75.86",
                String.join("|", sent.get("full_address"), sent.get("landmark"), sent.get("purpose_of_booking"), sent.get("booking_date"),
                        sent.get("booking_time"), sent.get("comments"), sent.get("address_latitude"), sent.get("address_longitude")));

        // Resuming main reloads the bookings. The count of 3 includes the new booking, which must
        // appear as the first row.
        main.start().resume();
        RecyclerView bookings = main.get().findViewById(R.id.cartRV);
        waitUntil(() -> bookings.getAdapter().getItemCount() == 3);
        layout(bookings);
        assertEquals("9 race course road, indore", text(bookings.getChildAt(0), R.id.full_address));
    }

    @Test
    public void aMissingCarOrAddressShowsAToastAndSendsNothing() throws Exception {
        signIn();
        // Opened with no intent and no car chosen, so the car check fails first even though an
        // address is typed.
        SendReqActivity form = Robolectric.buildActivity(SendReqActivity.class).setup().get();
        type(form, R.id.full_address, "9 race course road, indore");
        form.findViewById(R.id.submitBT).performClick();
        assertEquals("Select Car.", ShadowToast.getTextOfLatestToast());

        Dash2WheelActivity.carDTO = new CarDTO();
        // A single space is rejected like an empty address once a car is set.
        type(form, R.id.full_address, " ");
        form.findViewById(R.id.submitBT).performClick();
        assertEquals("Enter Full Address.", ShadowToast.getTextOfLatestToast());
        // Neither rejected submit reached the service.
        assertNull(webService.lastRequest("sendBooking"));

        // a reply other than success: its message shows, the form stays and My Bookings is not asked for
        Dash2WheelActivity.vendorDTO = new VendorDTO();
        // Vendor "1" with car "9" draws the non-success message "Car not found." from the service.
        Dash2WheelActivity.vendorDTO.setVendor_id("1");
        Dash2WheelActivity.carDTO.setUser_car_id("9");
        MapFragment.sourceLatLng = new LatLng(22.72, 75.86);
        type(form, R.id.full_address, "9 race course road, indore");
        form.findViewById(R.id.submitBT).performClick();
        waitUntil(() -> "Car not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // refresh_status is still 1 after the failed reply.
        assertEquals(1, Dash2WheelActivity.refresh_status);
    }
}
