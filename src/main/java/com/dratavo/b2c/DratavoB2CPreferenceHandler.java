/*
 * Stores and reads string, int and boolean values by key in one shared preferences file, and
 * removes single keys. Every method reopens the file by name from the given context, so callers
 * hold no handle and values outlive the process.
 */
package com.dratavo.b2c;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over one SharedPreferences file, "DRATAVO_SERVICE", opened in private mode (0).
 * Each setter uses commit(), which writes synchronously on the calling thread and blocks it until
 * the write finishes.
 */
public class DratavoB2CPreferenceHandler implements DratavoB2CConstant {

    /**
     * Changing this name opens a different file, leaving values saved under the old name
     * unreachable.
     */
    public static final String PREFERENCES_FILE_NAME = "DRATAVO_SERVICE";

    public static void setStrPreferences(Context context, String key, String value) {

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setIntPreferences(Context context, String key, int value) {

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setBoolPreferences(Context context, String key, boolean value) {

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getStrPreferences(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        // A missing key yields "", so callers cannot tell it from a stored empty string.
        String result = sp.getString(key, "");

        return result;
    }


    public static int getIntPreferences(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        // A missing key yields -1, the same as a stored -1; a key saved by another setter type
        // makes getInt throw ClassCastException.
        int result = sp.getInt(key, -1);

        return result;
    }

    public static boolean getBoolPreferences(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        // A missing key yields false, as does a stored false.
        boolean result = sp.getBoolean(key, false);

        return result;
    }

    public static void setEmpty(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        // After removal, each getter returns its missing-key default again.
        editor.remove(key);
        editor.commit();
    }
}
