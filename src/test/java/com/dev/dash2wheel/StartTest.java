/*
 * Checks launch routing. When signed out, the manifest's launcher opens LoginScreen, whose login
 * button leads to SignUpScreen, where a mobile number signs in and opens Dash2WheelActivity. When
 * signed in, MainActivity goes straight to Dash2WheelActivity and finishes.
 */
package com.dev.dash2wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dev.dash2wheel.services.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

    @Test
    public void launcherOpensLoginScreenWhoseLoginSignsInByMobileNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is found from the manifest's launch intent rather than named, so the test
        // follows whatever activity the manifest declares.
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());

        LoginScreen loginScreen = Robolectric.buildActivity(LoginScreen.class, next).setup().get();
        // The login button also opens SignUpScreen, which is where the number is entered.
        loginScreen.findViewById(R.id.btnLogin).performClick();
        Intent login = shadowOf(loginScreen).getNextStartedActivity();
        assertEquals(SignUpScreen.class.getName(), login.getComponent().getClassName());
        SignUpScreen signIn = Robolectric.buildActivity(SignUpScreen.class, login).setup().get();
        ((EditText) signIn.findViewById(R.id.inputET)).setText("5550000001");
        signIn.findViewById(R.id.submitBT).performClick();
        // The sign-in reply is asynchronous. peekNextStartedActivity leaves the intent queued so
        // the next line can still take it.
        waitUntil(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        assertEquals(Dash2WheelActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        // The session must now hold the user name returned for that number.
        assertEquals("Test User", new SessionManager(app).getUserDetail().getUser_name());
        // The same LoginScreen is reused: its register link opens SignUpScreen as well.
        loginScreen.findViewById(R.id.btnLinkToRegisterScreen).performClick();
        assertEquals(SignUpScreen.class.getName(), shadowOf(loginScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherOpensMainScreenWhenSignedIn() {
        // The session must exist before MainActivity is built, because its routing happens during
        // setup.
        signIn();
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Dash2WheelActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
