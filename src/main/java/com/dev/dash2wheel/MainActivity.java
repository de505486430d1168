package com.dev.dash2wheel;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dev.dash2wheel.services.SessionManager;

/**
 * Launcher: opens the main screen when the session is logged in, the login screen otherwise.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new SessionManager(this).isLogin()) {
            startActivity(new Intent(this, Dash2WheelActivity.class));
        } else {
            startActivity(new Intent(this, LoginScreen.class));
        }
        finish();
    }
}
