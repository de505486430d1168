/*
 * Wires each settings row to open AboutUsActivity, passing a FROM extra that names the page to
 * show.
 */
package com.dev.dash2wheel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dev.dash2wheel.AboutUsActivity;
import com.dev.dash2wheel.R;

/**
 * Settings: each row opens its page in AboutUsActivity.
 */
public class SettingFragment extends Fragment {
    /**
     * ROWS and FROM are parallel: view id i gets FROM value i, so both arrays must keep the same
     * length and order.
     */
    private static final int[] ROWS = {R.id.faq, R.id.terms_conditions, R.id.privacy_policy, R.id.facebook, R.id.twitter, R.id.instagram};
    private static final String[] FROM = {"FAQ", "TERMS_CONDITIONS", "PRIVACY_POLICY", "FACEBOOK", "TWITTER", "INSTAGRAM"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment, container, false);
        for (int i = 0; i < ROWS.length; i++) {
            // Copied into a final local so each listener captures its own row's value.
            final String from = FROM[i];
            view.findViewById(ROWS[i]).setOnClickListener(v -> startActivity(new Intent(getActivity(), AboutUsActivity.class).putExtra("FROM", from)));
        }
        return view;
    }
}
