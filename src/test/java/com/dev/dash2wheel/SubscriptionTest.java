/*
 * Robolectric tests of the subscription plans list reached from Dash2WheelActivity. They cover
 * listing plans only when the geocoded city is Indore and a refused list request. They also cover
 * buying a plan through the car picker, plan dialog, date picker and payment screen, and the plan
 * dialog's lifecycle. The CityGeocoder shadow makes each Geocoder lookup answer with the static
 * city. openPlans signs in, sets that city and opens the list. pickCar selects the first plan and
 * the first car, after which resuming home leaves the plan dialog as the latest dialog.
 * pickStartDate then fills that dialog's dates.
 */
package com.dev.dash2wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.dash2wheel.fragments.CartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SubscriptionTest.CityGeocoder.class)
public class SubscriptionTest extends AppTestCase {

    /** The app makes a new Geocoder for each lookup, so the city is given to every one. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Set by openPlans before the activity is built. A null city yields an empty result, which
         * is the same as no locality.
         */
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> addresses = new ArrayList<>();
            if (city != null) {
                Address address = new Address(Locale.US);
                address.setLocality(city);
                addresses.add(address);
            }
            return addresses;
        }
    }

    private static ActivityController<Dash2WheelActivity> openPlans(String city) {
        signIn();
        CityGeocoder.city = city;
        CartFragment.refresh_status = 1; // as in a fresh process, whatever tests ran before
        ActivityController<Dash2WheelActivity> home = Robolectric.buildActivity(Dash2WheelActivity.class).setup();
        // Clicking the static settingsLL view is how these tests bring up the plans list (subRV).
        Dash2WheelActivity.settingsLL.performClick();
        return home;
    }

    private static RecyclerView list(Activity activity, int id, int rows) throws InterruptedException {
        // Besides the row count, this waits until no ProgressDialog is showing, so a list that is
        // being asked for again is not read mid-load. A null adapter would throw inside the poll.
        waitUntil(() -> activity.findViewById(id) != null
                && ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount() == rows
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        RecyclerView rv = activity.findViewById(id);
        // Laying out is needed before getChildAt returns row views.
        layout(rv);
        return rv;
    }

    private static String text(View root, int... ids) {
        StringBuilder sb = new StringBuilder();
        // Every text is followed by "|", so three fields read as "Silver|₹ 499/-|30 Days|" with a
        // trailing bar. A non-TextView id throws ClassCastException.
        for (int id : ids) sb.append(((TextView) root.findViewById(id)).getText()).append('|');
        return sb.toString();
    }

    /** Select Plan on the first plan, then tap the first car in the picker it opens. */
    private static VehiclesActivity pickCar(ActivityController<Dash2WheelActivity> home) throws InterruptedException {
        Dash2WheelActivity activity = home.get();
        list(activity, R.id.subRV, 2).getChildAt(0).findViewById(R.id.select_plan).performClick();
        // Home is paused while the picker is in front. Callers resume it after the picker
        // finishes, which is when the plan dialog appears.
        home.pause();
        VehiclesActivity vehicles = Robolectric.buildActivity(VehiclesActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Returns the picker so callers can see whether the car was accepted (the picker finishes)
        // or refused (it stays open with a toast).
        list(vehicles, R.id.brandRV, 1).getChildAt(0).performClick();
        return vehicles;
    }

    private static void pickStartDate(Dialog plan) {
        plan.findViewById(R.id.select_start_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 is December: 15 Dec 2099.
        picker.updateDate(2099, 11, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date-set callback so the dialog's date texts are updated before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long plansShown() {
        // Counts showing dialogs that contain select_start_date, meaning plan dialogs, instead of
        // trusting the latest dialog.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.select_start_date) != null).count();
    }

    @Test
    public void plansAreListedInIndore() throws Exception {
        // The location is set before openPlans so that a city lookup happens when the screen
        // opens.
        setLocation(22.7196, 75.8577);
        RecyclerView subRV = list(openPlans("Indore").get(), R.id.subRV, 2);
        assertEquals("Silver|₹ 499/-|30 Days|", text(subRV.getChildAt(0), R.id.subscription_name, R.id.subscription_amount, R.id.subscription_validity));
    }

    @Test
    public void aRefusedPlanListIsAskedOnceAndClosesItsProgress() throws Exception {
        // refuse() returns per-action request counts, which this test reads for subscriptionList.
        Map<String, Integer> requests = refuse();
        openPlans("Indore"); // location off: no city lookup that asks for the list again
        waitUntil(() -> requests.containsKey("subscriptionList")
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // The refused list is requested exactly once, and the toast shows the refusal text.
        assertEquals(1, (int) requests.get("subscriptionList"));
        assertEquals(REFUSAL, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plansOnlyWhereTheCityIsIndore() throws Exception {
        // Location off: the list arrives before any city, and is emptied.
        ActivityController<Dash2WheelActivity> home = openPlans("Indore");
        // With location off the list still arrives but is emptied to 0 rows, and the message is
        // shown.
        list(home.get(), R.id.subRV, 0);
        assertEquals("No Subscription in your city.", ((TextView) home.get().findViewById(R.id.no_vehicle)).getText());
        // Location on in Indore: the list is asked for again.
        setLocation(22.7196, 75.8577);
        // Pausing and resuming with location on triggers a new city lookup and list request, which
        // gives 2 rows with the message hidden.
        home.pause().resume();
        list(home.get(), R.id.subRV, 2);
        assertEquals(View.GONE, home.get().findViewById(R.id.no_vehicle).getVisibility());

        for (String city : new String[]{"Bhopal", null}) {
            Dash2WheelActivity activity = openPlans(city).get();
            // Both a non-Indore city and no locality at all give an empty list.
            list(activity, R.id.subRV, 0);
            assertEquals("No Subscription in your city.", ((TextView) activity.findViewById(R.id.no_vehicle)).getText());
        }
    }

    @Test
    public void buyAPlanForACar() throws Exception {
        setLocation(22.7196, 75.8577);
        ActivityController<Dash2WheelActivity> home = openPlans("Indore");
        Dash2WheelActivity activity = home.get();
        // A finished picker means the car was accepted for the plan.
        assertTrue(pickCar(home).isFinishing());
        home.resume();

        Dialog plan = ShadowDialog.getLatestDialog();
        View content = plan.getWindow().getDecorView();
        assertEquals("Maruti Suzuki|Swift|MP09AB1234|Petrol|", text(content, R.id.brandTV, R.id.modelTV, R.id.registrationTV, R.id.fuelTV));
        plan.findViewById(R.id.payment_status).performClick();
        assertEquals("Select Start Date.", ShadowToast.getTextOfLatestToast());
        // Without a start date the payment screen is not started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        pickStartDate(plan);
        // The end date is the start plus the plan's 30 days: 15 Dec plus 16 days is 31 Dec, plus
        // 14 more is 14 Jan 2100.
        assertEquals("15 Dec 2099|14 Jan 2100|", text(content, R.id.select_start_date, R.id.end_date));
        plan.findViewById(R.id.payment_status).performClick();

        home.pause();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        // The payment screen shows the plan amount of 499.
        assertEquals("₹ 499", ((TextView) payment.findViewById(R.id.amountTV)).getText());
        payment.findViewById(R.id.payBT).performClick();
        waitUntil(payment::isFinishing);
        // A TreeMap sorts the keys, so the comparison does not depend on map order. The dates are
        // sent in the same text form they are displayed in.
        assertEquals("{module_action=carSubscribe, payment_type=1, subscription_end_date=14 Jan 2100, subscription_id=1, subscription_start_date=15 Dec 2099, user_car_id=1, user_id=1}",
                new TreeMap<>(webService.lastRequest("carSubscribe")).toString());
        home.resume();
        // Once home resumes after payment, the plan dialog is closed.
        assertFalse(plan.isShowing());

        Dash2WheelActivity.ordersLL.performClick();
        View row = list(activity, R.id.carRV, 1).getChildAt(0);
        // The car row in ordersLL's list now shows the subscription block with the plan name and
        // dates.
        assertEquals(View.VISIBLE, row.findViewById(R.id.subscriptionLL).getVisibility());
        assertEquals("Silver|15 Dec 2099|14 Jan 2100|", text(row, R.id.subscription_name, R.id.subscription_start_date, R.id.subscription_end_date));

        // That car can't be picked for another plan.
        Dash2WheelActivity.settingsLL.performClick();
        // The same car is refused the second time, so the picker stays open.
        assertFalse(pickCar(home).isFinishing());
        assertEquals("You have already a subscription Plan.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachPickOpensOneFreshPlanDialogThatCancelCloses() throws Exception {
        setLocation(22.7196, 75.8577);
        ActivityController<Dash2WheelActivity> home = openPlans("Indore");
        Dash2WheelActivity activity = home.get();
        pickCar(home);
        home.resume();
        Dialog plan = ShadowDialog.getLatestDialog();
        assertTextsWhole(plan);
        pickStartDate(plan);
        // Pressing ok closes the dialog, and a later pause and resume does not bring it back.
        plan.findViewById(R.id.ok).performClick();
        home.pause().resume();
        assertEquals(0, plansShown());

        // picked again: a new dialog without the cancelled one's dates
        pickCar(home);
        home.resume();
        plan = ShadowDialog.getLatestDialog();
        plan.findViewById(R.id.payment_status).performClick();
        assertEquals("Select Start Date.", ShadowToast.getTextOfLatestToast());
        pickStartDate(plan);
        // back from the payment screen without paying: still one dialog; paying closes it
        for (boolean pay : new boolean[]{false, true}) {
            plan.findViewById(R.id.payment_status).performClick();
            home.pause();
            PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            if (pay) payment.findViewById(R.id.payBT).performClick();
            // With pay false the wait ends at once; with pay true it waits for the payment screen
            // to finish.
            waitUntil(() -> !pay || payment.isFinishing());
            home.resume();
            // Returning without paying leaves exactly one plan dialog showing, and paying closes
            // it.
            assertEquals(pay ? 0 : 1, plansShown());
        }
    }
}
