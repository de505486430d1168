package com.dev.dash2wheel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class LoginScreen extends AppCompatActivity {
    private Button btnLinkToRegisterScreen, btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_view);

        btnLogin = findViewById(R.id.btnLogin);
        btnLinkToRegisterScreen = findViewById(R.id.btnLinkToRegisterScreen);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the sign-in by mobile number, which signs the user in and then finishes
                // LoginScreen with the rest of the task.
                Intent i = new Intent(LoginScreen.this, SignUpScreen.class);
                startActivity(i);
            }
        });

        btnLinkToRegisterScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to Register screen
                Intent i = new Intent(LoginScreen.this, SignUpScreen.class);
                startActivity(i);
            }
        });
    }
}
