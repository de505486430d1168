/*
 * Robolectric tests for the My Bookings list in the cart tab, covering its row labels, the invoice
 * dialog, paying, rating and directions, all against a local web service fed from a JSON data
 * file. openMyBookings signs in, sets the static refresh flags, opens the tab and waits for the
 * expected row count. row() and openInvoice read the list field that only openMyBookings sets, so
 * it must run first. The RecyclerView is measured and laid out again before each read, because it
 * creates child views only during layout and a reload leaves them stale until the next pass.
 * serveDataWith replaces the running service with one that reads an edited copy of the data file,
 * letting a test change a single value.
 */
package com.dev.dash2wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.dash2wheel.DTO.BookingDTO;
import com.dev.dash2wheel.adapter.CartAdapter;
import com.dev.dash2wheel.fragments.CartFragment;
import com.dev.dash2wheel.server.WebService;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyBookingsTest extends AppTestCase {
    /**
     * The controller is kept so tests can pause and resume the main screen, which reloads the
     * list.
     */
    private ActivityController<Dash2WheelActivity> home;
    private RecyclerView list;

    /** Signs in, opens My Bookings from the cart tab and waits for its rows (newest booking first). */
    private void openMyBookings(int rows) throws Exception {
        signIn();
        // Both static flags are written before the activity is built so the first load runs as on
        // start; tests that want a reload set CartFragment's flag to 2 later.
        CartFragment.refresh_status = Dash2WheelActivity.refresh_status = 1; // as a fresh start
        home = Robolectric.buildActivity(Dash2WheelActivity.class).setup();
        // Drains the intent started at launch so later getNextStartedActivity calls see only
        // intents from the test's own clicks.
        shadowOf(home.get()).getNextStartedActivity(); // Dexter's permission screen
        home.get().findViewById(R.id.cartLL).performClick();
        // The list field is assigned inside the lambda, so it is only set once the view exists;
        // the request check keeps an empty adapter from passing before the reply.
        waitUntil(() -> (list = home.get().findViewById(R.id.cartRV)) != null && webService.lastRequest("myBookings") != null
                && list.getAdapter().getItemCount() == rows);
        // An unspecified measure and a 1080 by 5000 layout make room for every row to be attached
        // as a child.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
    }

    private View row(int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(i);
    }

    /** Serves the data file with one text replaced (all its occurrences), from a fresh stand-in. */
    private void serveDataWith(String from, String to) throws Exception {
        File data = File.createTempFile("webservice", ".json");
        data.deleteOnExit();
        // Reads the data file relative to the working directory; String.replace changes every
        // occurrence, not only the first.
        String json = new String(Files.readAllBytes(new File("stubs/webservice.json").toPath()), StandardCharsets.UTF_8);
        Files.write(data.toPath(), json.replace(from, to).getBytes(StandardCharsets.UTF_8));
        // The old service is stopped first; port 0 lets the new one take any free port, which
        // pointAt then hands to the app.
        webService.stop();
        webService = new WebService(0, data);
        pointAt(webService.port());
    }

    private View openInvoice() throws Exception {
        // Only the second, completed booking has a visible invoice button.
        row(1).findViewById(R.id.view_invoice).performClick();
        // The dialog is shown before the invoice arrives, so the wait is for its invoice_id view
        // rather than for the dialog itself.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.invoice_id) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void myBookingsListsTheUsersBookingsWithTheirLabels() throws Exception {
        openMyBookings(2);
        assertEquals("1", webService.lastRequest("myBookings").get("user_id"));
        View pending = row(0), done = row(1);
        assertEquals("#D2W 2|Breakdown Assistance|Pending|Pending|Pending|+915550200002", text(pending, R.id.booking_id) + "|"
                + text(pending, R.id.booking_type) + "|" + text(pending, R.id.btn_status) + "|" + text(pending, R.id.payment_status)
                + "|" + text(pending, R.id.payment_type) + "|" + text(pending, R.id.vendor_number));
        // A pending booking hides the invoice button while the completed one shows it.
        assertEquals(View.GONE, pending.findViewById(R.id.view_invoice).getVisibility());
        assertEquals("#D2W 1|Doorstep Service|Completed|₹ 1000", text(done, R.id.booking_id) + "|" + text(done, R.id.booking_type)
                + "|" + text(done, R.id.btn_status) + "|" + text(done, R.id.total_amount));
        assertEquals(View.VISIBLE, done.findViewById(R.id.view_invoice).getVisibility());
        assertEquals(View.GONE, home.get().findViewById(R.id.no_vehicle).getVisibility());
    }

    @Test
    public void aUserWithoutBookingsSeesTheEmptyView() throws Exception {
        // Only the user_id directly followed by vendor_id is changed, moving the bookings to user
        // 2 so the signed-in user 1 has none.
        serveDataWith("\"user_id\": \"1\", \"vendor_id\"", "\"user_id\": \"2\", \"vendor_id\"");
        signIn();
        home = Robolectric.buildActivity(Dash2WheelActivity.class).setup();
        RecyclerView drawer = home.get().findViewById(R.id.fragment_navigation_drawer);
        // The drawer is laid out so its item views exist; item 1 is the My Bookings entry, opened
        // here instead of the cart tab.
        drawer.measure(0, 0);
        drawer.layout(0, 0, 600, 2000);
        assertEquals("My Bookings", ((TextView) drawer.getChildAt(1)).getText().toString());
        drawer.getChildAt(1).performClick();
        waitUntil(() -> webService.lastRequest("myBookings") != null
                && home.get().findViewById(R.id.no_vehicle).getVisibility() == View.VISIBLE);
        // The empty view is shown and the adapter holds no rows.
        assertEquals(0, ((RecyclerView) home.get().findViewById(R.id.cartRV)).getAdapter().getItemCount());
    }

    @Test
    public void rowLabelsFollowTheStatusCodes() {
        ArrayList<BookingDTO> bookings = new ArrayList<>();
        // Each booking sets its booking status, payment status and payment type all to the same
        // code, so one row shows how each code maps.
        for (String code : new String[]{"1", "2", "3", "4"}) {
            BookingDTO booking = new BookingDTO();
            booking.setBooking_status(code);
            booking.setPayment_status(code);
            booking.setPayment_type(code);
            // Only code 1 has an amount; the blank amounts check that rebinding clears the earlier
            // amount text.
            booking.setTotal_amount(code.equals("1") ? "250" : " ");
            bookings.add(booking);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CartAdapter adapter = new CartAdapter(activity, bookings);
        StringBuilder labels = new StringBuilder();
        // one row, bound again for each booking as a recycled row is
        CartAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        for (int i = 0; i < bookings.size(); i++) {
            adapter.onBindViewHolder(holder, i);
            labels.append(text(holder.itemView, R.id.btn_status)).append("/").append(text(holder.itemView, R.id.payment_status))
                    .append("/").append(text(holder.itemView, R.id.payment_type)).append("/").append(text(holder.itemView, R.id.total_amount)).append(" ");
        }
        // Codes map as: 1 gives Working, Paid, Cash and the amount; 2 gives Completed, Cancel,
        // Online; 3 gives Cancelled; 4 gives Refunded; payment status and type codes 3 and 4 both
        // show Pending, and a blank amount shows empty text.
        assertEquals("Working/Paid/Cash/₹ 250 Completed/Cancel/Online/ Cancelled/Pending/Pending/ Refunded/Pending/Pending/ ", labels.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewInvoiceShowsItsChargesAndIds() throws Exception {
        openMyBookings(2);
        View invoice = openInvoice();
        assertTextsWhole(ShadowDialog.getLatestDialog());
        assertEquals("1", webService.lastRequest("viewInvoice").get("booking_id"));
        // The four charges add up to the total: 300 + 200 + 450 + 50 = 1000. The payment button
        // reads Pay Now while the booking is unpaid.
        assertEquals("#D2W1|#D2W1|300/- Rs.|200/- Rs.|450/- Rs.|50/- Rs.|1000/- Rs.|Pay Now", text(invoice, R.id.invoice_id) + "|"
                + text(invoice, R.id.booking_id) + "|" + text(invoice, R.id.labour_charge) + "|" + text(invoice, R.id.service_charge)
                + "|" + text(invoice, R.id.accessories_parts_charge) + "|" + text(invoice, R.id.other_charges) + "|"
                + text(invoice, R.id.total_amount) + "|" + text(invoice, R.id.payment_status));
    }

    @Test
    public void aRefusedListOrInvoiceIsAskedOnceAndItsMessageShown() throws Exception {
        openMyBookings(2);
        // Refusal starts after the list has loaded, so only the invoice request and the reload are
        // refused.
        Map<String, Integer> requests = refuse();
        row(1).findViewById(R.id.view_invoice).performClick();
        waitUntil(() -> REFUSAL.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, (int) requests.get("viewInvoice"));
        ShadowToast.reset();
        CartFragment.refresh_status = 2; // a reload, as after paying
        // With refresh_status at 2, pausing and resuming reloads the list, and that reload is
        // refused once as well.
        home.pause().resume();
        waitUntil(() -> REFUSAL.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, (int) requests.get("myBookings"));
    }

    @Test
    public void anInvoiceTheServiceDoesNotKnowShowsNotFound() throws Exception {
        openMyBookings(2);
        // The data now holds invoice 7 while the app still asks for invoice 1, so the service
        // answers Not found.
        serveDataWith("\"invoice_id\": \"1\"", "\"invoice_id\": \"7\"");
        row(1).findViewById(R.id.view_invoice).performClick();
        waitUntil(() -> "Not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", webService.lastRequest("viewInvoice").get("invoice_id"));
    }

    @Test
    public void theInvoiceImageOpensZoomedAndCancelCloses() throws Exception {
        // Picasso takes its context from this provider, so it must be registered before any image
        // loads.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dev.dash2wheel.com.squareup.picasso");
        openMyBookings(2);
        row(1).findViewById(R.id.upload_image_view).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), intent.getComponent().getClassName());
        ImageZoomActivity zoom = Robolectric.buildActivity(ImageZoomActivity.class, intent).setup().get();
        ImageView image = zoom.findViewById(R.id.product_image);
        // The image is decoded off the main thread, so the test waits for a bitmap drawable before
        // checking the served image's width.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(16, image.getDrawable().getIntrinsicWidth());
        zoom.findViewById(R.id.cancel_view).performClick();
        assertTrue(zoom.isFinishing());
    }

    @Test
    public void payingOnlineSendsThePaymentTypeAndTheListShowsIt() throws Exception {
        openMyBookings(2);
        openInvoice().findViewById(R.id.payment_status).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // The invoice total is passed to the payment screen as a string extra.
        assertEquals("1000", intent.getStringExtra("AMOUNT"));
        // Pausing the main screen here lets the later resume trigger the reload.
        home.pause();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        assertEquals("₹ 1000", text(payment.getWindow().getDecorView(), R.id.amountTV));
        payment.findViewById(R.id.onlineRB).performClick();
        // Choosing online opens a page screen whose header row is hidden and whose title reads Pay
        // Now.
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(payment).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.headerLL).getVisibility());
        assertEquals("Pay Now", text(page.getWindow().getDecorView(), R.id.headerTV));
        payment.findViewById(R.id.payBT).performClick();
        waitUntil(payment::isFinishing);
        Map<String, String> sent = webService.lastRequest("payingStatusUpdate");
        // Online is sent as payment_type 2, the same code the row labels show as Online.
        assertEquals("1|2", sent.get("booking_id") + "|" + sent.get("payment_type"));
        home.resume();
        waitUntil(() -> "Online".equals(text(row(1), R.id.payment_type)));
        // After the reload the row shows Online, but the payment itself stays Pending.
        assertEquals("Pending", text(row(1), R.id.payment_status));
        // Paying does not open the rating dialog, whose feedback box is absent from the latest
        // dialog.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.etFeedback));
    }

    @Test
    public void anInvoiceOfNoAmountCannotBePaid() throws Exception {
        // Changed before the list opens, so the invoice total is 0 and Pay Now only shows a toast
        // and starts no activity.
        serveDataWith("\"total_amount\": \"1000\"", "\"total_amount\": \"0\"");
        openMyBookings(2);
        openInvoice().findViewById(R.id.payment_status).performClick();
        assertEquals("Not a Valid amount.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ratingABookingSendsTheReviewForItsVendorAndTheReloadShowsIt() throws Exception {
        openMyBookings(2);
        // the user taps the row's third star
        RatingBar stars = row(0).findViewById(R.id.ratingBar);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and up touch at the bar's centre acts as a tap, which opens the rating
            // dialog.
            stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, stars.getWidth() / 2f, stars.getHeight() / 2f, 0));
        }
        assertTextsWhole(ShadowDialog.getLatestDialog());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        // A rating of 4 is labelled Great.
        assertEquals("Great", text(dialog, R.id.tvRatingScale));
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Please fill in feedback text box", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etFeedback)).setText("Fixed the tyre fast");
        dialog.findViewById(R.id.ok).performClick();
        waitUntil(() -> "Thank you for sharing your feedback".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = webService.lastRequest("vendorRating");
        // The request carries the signed-in user, the booking's vendor, the dialog's rating and
        // the feedback text.
        assertEquals("1|2|4|Fixed the tyre fast", sent.get("user_id") + "|" + sent.get("vendor_id") + "|" + sent.get("rating") + "|" + sent.get("review"));
        // a reload (as after paying) shows the new rating and opens no rating dialog by itself
        CartFragment.refresh_status = 2;
        home.pause().resume();
        waitUntil(() -> ((RatingBar) row(0).findViewById(R.id.ratingBar)).getRating() == 4);
        // Checks every shown dialog, so a rating dialog opened by the reload would fail even if it
        // were not the latest.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.etFeedback) != null));
    }

    @Test
    public void directionsOpenTheMapFromHereOrAskForLocationSettings() throws Exception {
        openMyBookings(2);
        // Kept so assertNotSame can prove the click shows a new settings alert rather than an
        // older one.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        row(0).findViewById(R.id.map_direction).performClick();
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("GPS settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Without a location, no maps intent is started.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        setLocation(22.72, 75.86);
        row(0).findViewById(R.id.map_direction).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The maps URL carries the device location as saddr and the booking's coordinates as
        // daddr.
        assertEquals("http://maps.google.com/maps?saddr=22.72,75.86&daddr=22.7533,75.8937", intent.getDataString());
    }
}
