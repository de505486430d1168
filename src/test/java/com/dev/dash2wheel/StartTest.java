package com.dev.dash2wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

    @Test
    public void launcherOpensLoginScreenWhoseButtonsOpenMainScreenAndSignUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());

        LoginScreen loginScreen = Robolectric.buildActivity(LoginScreen.class, next).setup().get();
        loginScreen.findViewById(R.id.btnLogin).performClick();
        assertEquals(Dash2WheelActivity.class.getName(), shadowOf(loginScreen).getNextStartedActivity().getComponent().getClassName());
        loginScreen.findViewById(R.id.btnLinkToRegisterScreen).performClick();
        assertEquals(SignUpScreen.class.getName(), shadowOf(loginScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherOpensMainScreenWhenSignedIn() {
        signIn();
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Dash2WheelActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
