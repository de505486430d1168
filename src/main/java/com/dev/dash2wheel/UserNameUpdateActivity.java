/*
 * Takes a trimmed name and posts it with the session's user_id. When the reply arrives, the name
 * goes into the stored user detail, Dash2WheelActivity is started and this activity finishes. The
 * name stored is the one that was sent, not anything taken from the reply.
 */
package com.dev.dash2wheel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dev.dash2wheel.DTO.UserDTO;
import com.dev.dash2wheel.services.SessionManager;
import com.dev.dash2wheel.webservice.Constant;
import com.dev.dash2wheel.webservice.FormRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks a user without a name for one (updateName), keeps it in the session and opens the main
 * screen.
 */
public class UserNameUpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_view);
        ((TextView) findViewById(R.id.titleTV)).setText("Your Name");
        final EditText inputET = findViewById(R.id.inputET);
        inputET.setHint("Name");
        // One SessionManager serves both the click handler and the reply callback.
        final SessionManager sessionManager = new SessionManager(this);
        findViewById(R.id.submitBT).setOnClickListener(v -> {
            // Trimmed, so a name made only of spaces counts as empty and is refused with a toast,
            // sending no request.
            final String user_name = inputET.getText().toString().trim();
            if (user_name.length() == 0) {
                Toast.makeText(this, "Enter Name.", Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("module_action", Constant.UPDATE_NAME);
            params.put("user_id", sessionManager.getUserDetail().getUser_id());
            params.put("user_name", user_name);
            MyApplication.getInstance().addToRequestQueue(new FormRequest(this, params, reply -> {
                // The stored user detail is read again, changed and written back through
                // setUserDetail, so the new name reaches the session.
                UserDTO userDTO = sessionManager.getUserDetail();
                userDTO.setUser_name(user_name);
                sessionManager.setUserDetail(userDTO);
                // Unlike sign-up, which uses finishAffinity, only this activity is finished.
                startActivity(new Intent(this, Dash2WheelActivity.class));
                finish();
            }));
        });
    }
}
