/*
 * Inflates the shared input_view layout, titles it with title and, on submit, posts the trimmed
 * text as comments with module_action and the session's user_id. A subclass sets these protected
 * fields in its constructor to reuse the form for another enquiry, as InsuranceFragment does.
 * title is read when the view is created and module_action at each submit. When the reply arrives,
 * a toast confirms and the field is cleared.
 */
package com.dev.dash2wheel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dev.dash2wheel.MyApplication;
import com.dev.dash2wheel.R;
import com.dev.dash2wheel.services.SessionManager;
import com.dev.dash2wheel.webservice.Constant;
import com.dev.dash2wheel.webservice.FormRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Buy/Sell: sends the user's enquiry text (module_action=buySellEnquiry).
 */
public class HomeFragment extends Fragment {
    /**
     * Defaults for the Buy/Sell enquiry when this class itself is shown.
     */
    protected String module_action = Constant.BUY_SELL_ENQUIRY;
    protected String title = "Buy / Sell Enquiry";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.input_view, container, false);
        ((TextView) view.findViewById(R.id.titleTV)).setText(title);
        final EditText inputET = view.findViewById(R.id.inputET);
        inputET.setHint("Your enquiry");
        view.findViewById(R.id.submitBT).setOnClickListener(v -> {
            // Text that is blank or only spaces is refused with a toast, and no request is sent.
            String comments = inputET.getText().toString().trim();
            if (comments.length() == 0) {
                Toast.makeText(getActivity(), "Enter your enquiry.", Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("module_action", module_action);
            // getActivity() supplies both the session and the request context, so the fragment
            // must be attached when the button is tapped.
            params.put("user_id", new SessionManager(getActivity()).getUserDetail().getUser_id());
            params.put("comments", comments);
            MyApplication.getInstance().addToRequestQueue(new FormRequest(getActivity(), params, reply -> {
                Toast.makeText(getActivity(), "Enquiry sent.", Toast.LENGTH_SHORT).show();
                // The text is cleared only in the reply callback, so it stays in the field until a
                // reply arrives.
                inputET.setText("");
            }));
        });
        return view;
    }
}
