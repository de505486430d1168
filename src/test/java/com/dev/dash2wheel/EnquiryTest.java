/*
 * Tests that the insurance and buy/sell enquiry tabs send the typed comments with the signed-in
 * user's id and toast Enquiry sent., and that blank text is refused without a request. send
 * reaches the form through the activity's static tab views, and assertSent compares every request
 * the web service recorded for that action.
 */
package com.dev.dash2wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EnquiryTest extends AppTestCase {

    /** Opens the main screen, taps the tab, types the text and taps Submit. */
    private void send(String action, String text) throws InterruptedException {
        signIn();
        Dash2WheelActivity activity = Robolectric.buildActivity(Dash2WheelActivity.class).setup().get();
        ("insuranceEnquiry".equals(action) ? Dash2WheelActivity.insuranceLL : Dash2WheelActivity.marketLL).performClick();
        // The enquiry form is found only once the tab's fragment is in place, so the test waits
        // for inputET before typing.
        waitUntil(() -> activity.findViewById(R.id.inputET) != null);
        ((EditText) activity.findViewById(R.id.inputET)).setText(text);
        activity.findViewById(R.id.submitBT).performClick();
    }

    private void assertSent(String action, String text) throws InterruptedException {
        // The toast comes after the reply; the recorded list must then hold exactly one request,
        // with user_id 1 from signIn and the text as typed, so an extra or changed request fails
        // the string match.
        waitUntil(() -> "Enquiry sent.".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> recorded = webService.recorded(action);
        assertEquals("[{user_id=1, comments=" + text + "}]", recorded.toString());
    }

    @Test
    public void insuranceEnquiryIsSent() throws Exception {
        send("insuranceEnquiry", "Renewal quote for my Swift");
        assertSent("insuranceEnquiry", "Renewal quote for my Swift");
    }

    @Test
    public void buySellEnquiryIsSentOnlyWithText() throws Exception {
        // Text of only spaces counts as empty: the form toasts and stays, and is reused below
        // through the activity's static dash2wheelActivity field.
        send("buySellEnquiry", "  ");
        assertEquals("Enter your enquiry.", ShadowToast.getTextOfLatestToast());
        ((EditText) Dash2WheelActivity.dash2WheelActivity.findViewById(R.id.inputET)).setText("Selling my 2019 Swift");
        Dash2WheelActivity.dash2WheelActivity.findViewById(R.id.submitBT).performClick();
        assertSent("buySellEnquiry", "Selling my 2019 Swift");
        // Had the empty one been sent, its reply would have been toasted before this one's.
        assertFalse(ShadowToast.showedToast("comments is required."));
    }
}
