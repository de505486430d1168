/*
 * Robolectric tests of the account flow against the per-test web service from AppTestCase: signing
 * up with a mobile number, being sent on to the name screen, refusing empty input or an
 * unreachable server, and logging out through the confirm dialog. Each flow types into inputET,
 * taps submitBT and follows the intents the screens start. Results are read back through a fresh
 * SessionManager over the application. Replies arrive on other threads, so waitUntil runs the main
 * looper until the awaited intent or toast shows up.
 */
package com.dev.dash2wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dev.dash2wheel.services.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestCase {

    /**
     * A new SessionManager over the application on each call, so every check reads the session as
     * the activities left it after the action under test.
     */
    private static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /** Types into the input screen's field, taps submit and returns the screen it opens. */
    private static Intent submit(Activity screen, String text) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.inputET)).setText(text);
        screen.findViewById(R.id.submitBT).performClick();
        // The next screen is started only after the web service's reply is handled, so peek, which
        // leaves the intent queued, is polled until it appears; the get below then takes it off
        // the queue.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void newUserSignsUpGivesANameAndReachesTheMainScreen() throws Exception {
        SignUpScreen signUp = Robolectric.buildActivity(SignUpScreen.class).setup().get();
        // The test expects the web service to answer this number with user id 2 and to open
        // Dash2WheelActivity.
        Intent main = submit(signUp, "5550009999");
        assertEquals(Dash2WheelActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2", session().getUserDetail().getUser_id());

        // Built from the intent sign-up started, for a user with no name yet, the main screen
        // starts UserNameUpdateActivity during setup, so no waiting is needed here.
        Dash2WheelActivity blank = Robolectric.buildActivity(Dash2WheelActivity.class, main).setup().get();
        Intent ask = shadowOf(blank).getNextStartedActivity();
        assertEquals(UserNameUpdateActivity.class.getName(), ask.getComponent().getClassName());
        UserNameUpdateActivity name = Robolectric.buildActivity(UserNameUpdateActivity.class, ask).setup().get();
        // Submitting a name returns to the main screen; the stored name and the user_id in the
        // recorded updateName request must both match the user sign-up stored.
        assertEquals(Dash2WheelActivity.class.getName(), submit(name, "Asha").getComponent().getClassName());
        assertEquals("Asha", session().getUserDetail().getUser_name());
        assertEquals("2", webService.lastRequest("updateName").get("user_id"));
    }

    @Test
    public void emptyInputOrNoServerShowsAToastAndSignsNobodyIn() throws Exception {
        SignUpScreen signUp = Robolectric.buildActivity(SignUpScreen.class).setup().get();
        // With the field empty, submit toasts at once and sends nothing, which the absent
        // user_login request confirms.
        signUp.findViewById(R.id.submitBT).performClick();
        assertEquals("Enter Mobile Number.", ShadowToast.getTextOfLatestToast());
        assertNull(webService.lastRequest("user_login"));
        // Points the app at a local port the test expects nothing to answer on, so the next submit
        // ends in a network error, with the session still logged out and no screen started.
        System.setProperty("dash2wheel.server", "http://127.0.0.1:1/");
        ((EditText) signUp.findViewById(R.id.inputET)).setText("5550009999");
        signUp.findViewById(R.id.submitBT).performClick();
        waitUntil(() -> "Network Error.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session().isLogin());
        assertNull(shadowOf(signUp).getNextStartedActivity());

        // Signs in user 1 so a name is already stored; a name of only spaces is refused and that
        // stored name is kept.
        signIn();
        UserNameUpdateActivity name = Robolectric.buildActivity(UserNameUpdateActivity.class).setup().get();
        ((EditText) name.findViewById(R.id.inputET)).setText("  ");
        name.findViewById(R.id.submitBT).performClick();
        assertEquals("Enter Name.", ShadowToast.getTextOfLatestToast());
        assertEquals("Test User", session().getUserDetail().getUser_name());
    }

    @Test
    public void logoutYesClearsTheSessionAndOpensTheLauncher() {
        signIn();
        Dash2WheelActivity main = Robolectric.buildActivity(Dash2WheelActivity.class).setup().get();
        // Clears the intents the main screen started while being built, so the next started
        // activity checked below is the one logout opens.
        shadowOf(main).clearNextStartedActivities();
        // Position 8 is the drawer's Logout entry, as MainScreenTest checks; it shows a confirm
        // dialog whose Yes handler runs once the looper is idled.
        main.displayView(8);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session().isLogin());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A second main screen after logout: with nobody signed in, Yes only toasts.
        main = Robolectric.buildActivity(Dash2WheelActivity.class).setup().get();
        main.displayView(8);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("User not logged in.", ShadowToast.getTextOfLatestToast());
    }
}
