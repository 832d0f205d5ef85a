/*
 * Every read and write opens the same named preferences file through the given Context, and each
 * write is committed before it returns. Ints, Strings and booleans share one key space, so the
 * type a key was written with decides what its getter sees; only getIntPreferences tolerates a
 * mismatch. setAllEmpty is the bulk reset by prefix, and the three remove helpers each clear a
 * single key.
 */
package com.dratavo.cdp.hair.handler;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the app's SharedPreferences file, opened in private mode (0), with the
 * defaults "" / -1 / false for keys that are not set.
 */
public class PreferenceHandler {

    public static final String PREFERENCES_FILE_NAME = "CDP_HAIR";

    // Keys of one customer or diagnosis session; setAllEmpty clears these at each start and
    // leaves the device, licence and settings keys in place.
    private static final String[] SESSION_KEY_PREFIXES = { "PREF_CLIENT", "PREF_EMAIL_", "PREF_HISTORY_",
            "GUEST_COMMENTS", "CLIENT_MODIFY_MODE", "SELECTED_DIAGNOSIS", "PREF_CURRENT_ANALYSIS_PATH" };

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
    }

    public static void setStrPreferences(Context context, String key, String value) {
        // commit writes on the calling thread, and its boolean result is ignored.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void setIntPreferences(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static void setBoolPreferences(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static String getStrPreferences(Context context, String key) {
        // A key stored with another type makes getString throw ClassCastException.
        return getPreferences(context).getString(key, "");
    }

    public static int getIntPreferences(Context context, String key) {
        // PREF_CLIENT_SEQUENCE is also written as a String (BaseActivity.setClient2Profile), so a
        // stored String is read as its number.
        Object value = getPreferences(context).getAll().get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    public static boolean getBoolPreferences(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * Removes the key, after which the getters return their defaults again.
     */
    public static void setEmpty(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }

    public static void setIdEmpty(Context context, String key) {
        setEmpty(context, key);
    }

    public static void onRemovePreference(Context context, String key) {
        setEmpty(context, key);
    }

    public static void setAllEmpty(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Removals collect in one editor and are applied by the single commit after the loop. A
        // key that matches two prefixes is simply removed twice. Matching uses startsWith, so
        // PREF_CLIENT also clears PREF_CLIENT_SEQUENCE and every other key that begins that way.
        for (String key : getPreferences(context).getAll().keySet()) {
            for (String prefix : SESSION_KEY_PREFIXES) {
                if (key.startsWith(prefix)) {
                    editor.remove(key);
                }
            }
        }
        editor.commit();
    }
}
