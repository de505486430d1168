package com.dev.dash2wheel;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dev.dash2wheel.DTO.UserDTO;
import com.dev.dash2wheel.services.SessionManager;
import com.dev.dash2wheel.webservice.Constant;
import com.dev.dash2wheel.webservice.FormRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the user in with a mobile number (user_login), a known number as that user and a new one as
 * a new user, and opens the main screen, which asks for a name when the user has none yet.
 */
public class SignUpScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_view);
        ((TextView) findViewById(R.id.titleTV)).setText("Login or Register");
        final EditText inputET = findViewById(R.id.inputET);
        inputET.setHint("Mobile Number");
        inputET.setInputType(InputType.TYPE_CLASS_PHONE);
        findViewById(R.id.submitBT).setOnClickListener(v -> {
            String mobile_number = inputET.getText().toString().trim();
            if (mobile_number.length() == 0) {
                Toast.makeText(this, "Enter Mobile Number.", Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("module_action", Constant.USER_LOGIN);
            params.put("mobile_number", mobile_number);
            MyApplication.getInstance().addToRequestQueue(new FormRequest(this, params, reply -> {
                SessionManager sessionManager = new SessionManager(this);
                sessionManager.setUserDetail(new Gson().fromJson(reply.getJSONObject("user").toString(), UserDTO.class));
                sessionManager.login();
                startActivity(new Intent(this, Dash2WheelActivity.class));
                finishAffinity();
            }));
        });
    }
}
