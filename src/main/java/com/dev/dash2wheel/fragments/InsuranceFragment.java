package com.dev.dash2wheel.fragments;

import com.dev.dash2wheel.webservice.Constant;

/**
 * Insurance: sends the user's enquiry text (module_action=insuranceEnquiry).
 */
public class InsuranceFragment extends HomeFragment {

    public InsuranceFragment() {
        module_action = Constant.INSURANCE_ENQUIRY;
        title = "Insurance Enquiry";
    }
}
