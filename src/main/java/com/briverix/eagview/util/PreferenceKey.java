/*
 * Holds the string keys for stored settings and a lazily created shared instance whose methods
 * read and write strings in the preferences returned by AppController.getGlobalPefs().
 */
package com.briverix.eagview.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.briverix.eagview.AppController;

public class PreferenceKey {
    private static PreferenceKey instance;
    /**
     * Static, yet set only in the constructor, so saveData works only once some instance has been
     * built.
     */
    private static SharedPreferences sharedPreferences;

    public static final String USER_NAME = "user_name";
    public static final String CUSTOMER_TYPE = "customer_type";
    public static final String IS_USER_LOGIN = "is_user_login";
    /**
     * Stored under customer_id, not user_id.
     */
    public static final String USER_ID = "customer_id";
    public static final String IS_BAR_SHOWING = "is_bar_showing";
    public static final String PASSWORD = "pass_word";
    public static final String CUSTOMER_Key = "custkey";
    public static final String IS_SUB_USER = "is_sub_user";
    public static final String ANNOUNCEMENT = "announcement_details";

    public static final String DEVICE_ID = "device_id";
    public static final String FCM_TOKEN = "token";
    public static final String ICON_VISIBLE= "icon_visible";
    public static final String IS_FUEL_FEATURE_ENABLED = "is_fuel_feature_enabled";

    public static final String IS_ACTIVITY = "is_activity";

    public static final String SELECT_SLICE="select_slice";
    public static final String SAVE_LOG="save_log";



    public PreferenceKey() {
        sharedPreferences = AppController.getGlobalPefs();
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static PreferenceKey getInstance() {
        return instance != null ? instance : (instance = new PreferenceKey());
    }


    public void saveData(Context context, String key, String value) {


        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk asynchronously.
        editor.apply();
    }


    /**
     * Fetches the preferences afresh rather than using the static field, and returns null for a
     * missing key.
     */
    public String getPreferenceData(Context context, String key) {
        SharedPreferences sharedPreferences = AppController.getGlobalPefs();
        return sharedPreferences.getString(key, null);

    }


}
