/*
 * Persists login state, the serialized user profile, location choices, SIM country codes,
 * remembered credentials and a few settings in two private SharedPreferences files, and handles
 * logout. Per-account values go to the main file: the login flag, user JSON, distances and
 * notification, mobile and email toggles. Location ids and names, SIM codes and remembered
 * credentials go to the global file. Each setter writes through an editor created once in the
 * constructor and commits before returning. logOut wipes only the main file, so global values
 * survive it.
 */
package com.dev.dash2wheel.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dev.dash2wheel.DTO.UserDTO;
import com.dev.dash2wheel.MainActivity;
import com.google.gson.Gson;

import java.util.HashMap;

public class SessionManager {

    /**
     * pref is the per-login file that logOut clears; pref_globel is the second file, which logOut
     * never touches.
     */
    SharedPreferences pref, pref_globel;
    /**
     * Each editor is reused by every setter for its file; commit writes synchronously and returns
     * a success flag that is ignored here.
     */
    SharedPreferences.Editor editor, editor_globel;
    Context _context;

    /**
     * Used for both files, so neither is readable by other apps.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREFER_NAME_GLOBEL = "CABS_APP_GLOBEL";
    private static final String PREFER_NAME = "CABS_APP";

    private static final String IS_EMAIL = "IsEmail";
    private static final String IS_MOBILE_NUMBER = "IsMobileNumber";
    private static final String IS_NOTIFICATION = "IsNotification";
    private static final String MIN_DISTANCE_SEARCH = "min_distance_search";
    private static final String UPDATE_DISTANCE = "update_distance";

    private static final String IS_REMEMBER_ME = "Isrememberme";
    public static final String USER_NAME_REM = "user_name_rem";
    public static final String USER_PWD_REM = "user_pwd_rem";


    private static final String IS_LOGIN = "IsLogin";
    private static final String USER_DETAIL = "user_info";

    public static final String COUNTRY_ID = "country_id";
    public static final String STATE_ID = "state_id";
    public static final String CITY_ID = "city_id";
    public static final String PHONE_CODE = "phone_code";

    public static final String COUNTRY_NAME = "country_name";
    public static final String STATE_NAME = "state_name";
    public static final String CITY_NAME = "city_name";

    public static final String ADD_TO_CARD = "add_to_card";

    public static final String CALLING_COUNTRY_NAME = "CALLING_COUNTRY_NAME";
    public static final String COUNTRY_CODE = "COUNTRY_CODE";

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        pref_globel = _context.getSharedPreferences(PREFER_NAME_GLOBEL, PRIVATE_MODE);
        editor = pref.edit();
        editor_globel = pref_globel.edit();
    }


    /**
     * Only sets the flag; the profile is stored separately by setUserDetail, so isLogin can be
     * true while getUserDetail still returns null if only this was called.
     */
    public void login() {
        editor.putBoolean(IS_LOGIN, true);editor.commit();
    }

    public boolean isLogin() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void setCOUNTRY_STATE_CITY(String country_id, String state_id, String city_id, String phone_code) {
        editor_globel.putString(COUNTRY_ID, country_id);
        editor_globel.putString(STATE_ID, state_id);
        editor_globel.putString(CITY_ID, city_id);
        editor_globel.putString(PHONE_CODE, phone_code);
        editor_globel.commit();
    }

    /**
     * Missing keys come back as empty strings, never null, so the map always holds all four keys.
     */
    public HashMap<String, String> getCountry_state_city() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(COUNTRY_ID, pref_globel.getString(COUNTRY_ID, ""));
        user.put(STATE_ID, pref_globel.getString(STATE_ID, ""));
        user.put(CITY_ID, pref_globel.getString(CITY_ID, ""));
        user.put(PHONE_CODE, pref_globel.getString(PHONE_CODE, ""));
        return user;
    }

    public void setCOUNTRY_STATE_CITY_NAME(String country_name, String state_name, String city_name) {
        editor_globel.putString(COUNTRY_NAME, country_name);
        editor_globel.putString(STATE_NAME, state_name);
        editor_globel.putString(CITY_NAME, city_name);
        editor_globel.commit();
    }

    public HashMap<String, String> getCountry_state_city_name() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(COUNTRY_NAME, pref_globel.getString(COUNTRY_NAME, ""));
        user.put(STATE_NAME, pref_globel.getString(STATE_NAME, ""));
        user.put(CITY_NAME, pref_globel.getString(CITY_NAME, ""));
        return user;
    }

    public void notification() {
        editor.putBoolean(IS_NOTIFICATION, true);editor.commit();
    }

    public void setSimCountryCode(String calling_contry_name, String iso_contry_name) {
        editor_globel.putString(CALLING_COUNTRY_NAME, calling_contry_name);
        editor_globel.putString(COUNTRY_CODE, iso_contry_name);
        editor_globel.commit();
    }

    public HashMap<String, String> getSimCountryCode() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(CALLING_COUNTRY_NAME, pref_globel.getString(CALLING_COUNTRY_NAME, ""));
        user.put(COUNTRY_CODE, pref_globel.getString(COUNTRY_CODE, ""));
        return user;
    }


    /**
     * Stores the whole UserDTO as one JSON string under a single key; getUserDetail parses it back
     * with Gson.
     */
    public void setUserDetail(UserDTO userDTO) {
        Gson gson = new Gson();
        String userJSON = gson.toJson(userDTO);
        editor.putString(USER_DETAIL, userJSON);editor.commit();
    }

    /**
     * Before any setUserDetail, or after logOut clears the main file, the stored string is the
     * empty default and Gson returns null for it, so callers must handle a null profile.
     */
    public UserDTO getUserDetail() {
        String UserJSON = pref.getString(USER_DETAIL, "");
        Gson gson = new Gson();
        return gson.fromJson(UserJSON, UserDTO.class);
    }

    /**
     * Clears only the main file, so location, SIM codes and remembered credentials remain.
     * NEW_TASK lets startActivity work when _context is not an Activity, and CLEAR_TOP drops
     * activities above an existing MainActivity in its task.
     */
    public void logOut() {
        editor.clear();
        editor.commit();
        Intent intent = new Intent(_context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(intent);
    }


    /**
     * Kept in the global file so both values survive logOut; until this is called, getUserNamePwd
     * returns empty strings for both.
     */
    public void setUserNamePwd(String USER_NAME, String PASSWORD) {
        editor_globel.putString(USER_NAME_REM, USER_NAME);
        editor_globel.putString(USER_PWD_REM, PASSWORD);
        editor_globel.commit();
    }

    public HashMap<String, String> getUserNamePwd() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(USER_NAME_REM, pref_globel.getString(USER_NAME_REM, ""));
        user.put(USER_PWD_REM, pref_globel.getString(USER_PWD_REM, ""));
        return user;
    }


    public void minDistanceSeekBar(int minDistance){
        editor.putInt(MIN_DISTANCE_SEARCH,minDistance);editor.commit();

    }

    /**
     * Returns 0 when never set, while getupdatedDistance returns 50; updateDistance names its
     * parameter minDistance but writes the UPDATE_DISTANCE key.
     */
    public int getminDistanceSeekBar(){
        return pref.getInt(MIN_DISTANCE_SEARCH,0);
    }

    public void updateDistance(int minDistance){
        editor.putInt(UPDATE_DISTANCE,minDistance);editor.commit();

    }

    public int getupdatedDistance(){
        return pref.getInt(UPDATE_DISTANCE,50);
    }

    public void mobileNumber(boolean isMobileNumber) {
        editor.putBoolean(IS_MOBILE_NUMBER, isMobileNumber);
        editor.commit();
    }

    /**
     * Defaults to true, so the option counts as checked until mobileNumber(false) is stored;
     * isEmailChecked behaves the same way.
     */
    public boolean isMobileChecked() {
        return pref.getBoolean(IS_MOBILE_NUMBER, true);
    }

    public void email(boolean isEmail) {
        editor.putBoolean(IS_EMAIL, isEmail);
        editor.commit();
    }

    public boolean isEmailChecked() {
        return pref.getBoolean(IS_EMAIL, true);
    }
}
