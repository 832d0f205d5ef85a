/*
 * Checks PreferenceHandler's static getters and setters against the application's preferences. The
 * tests cover what unset keys read as, how a number stored as a String reads back as an int, and
 * that removal works whatever type was stored. They also check which keys setAllEmpty clears and
 * which it keeps. Each test sets every key it later asserts on, except the defaults test, which
 * relies on the keys being absent.
 */
package com.dratavo.cdp.hair.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHandlerTest {

    /**
     * The Robolectric application context, which PreferenceHandler takes on every call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void unsetKeysReadAsTheirDefaults() {
        // The defaults are an empty String for strings, -1 for ints and false for booleans.
        assertEquals("", PreferenceHandler.getStrPreferences(context, "PAIRED_SSID"));
        assertEquals(-1, PreferenceHandler.getIntPreferences(context, "WORK_MODE"));
        assertFalse(PreferenceHandler.getBoolPreferences(context, "PREF_HAIR_AUTO"));
    }

    @Test
    public void clientSequenceStoredAsStringReadsAsInt() {
        // BaseActivity.setClient2Profile stores the sequence as a String
        PreferenceHandler.setStrPreferences(context, "PREF_CLIENT_SEQUENCE", "12");
        // getIntPreferences parses the stored String, so "12" reads as 12 even though no int was
        // ever written.
        assertEquals(12, PreferenceHandler.getIntPreferences(context, "PREF_CLIENT_SEQUENCE"));
        PreferenceHandler.setStrPreferences(context, "PREF_CLIENT_SEQUENCE", "");
        // An empty String cannot be parsed as a number, and it reads as the int default -1 rather
        // than failing.
        assertEquals(-1, PreferenceHandler.getIntPreferences(context, "PREF_CLIENT_SEQUENCE"));
    }

    @Test
    public void emptyingRemovesTheKeyWhateverItsType() {
        PreferenceHandler.setBoolPreferences(context, "PREF_HISTORY_MODE", true);
        // setIdEmpty and onRemovePreference both drop the key, so the getters fall back to their
        // defaults for a boolean and an int alike.
        PreferenceHandler.setIdEmpty(context, "PREF_HISTORY_MODE");
        assertFalse(PreferenceHandler.getBoolPreferences(context, "PREF_HISTORY_MODE"));
        PreferenceHandler.setIntPreferences(context, "SELECTED_DIAGNOSIS", 3);
        PreferenceHandler.onRemovePreference(context, "SELECTED_DIAGNOSIS");
        assertEquals(-1, PreferenceHandler.getIntPreferences(context, "SELECTED_DIAGNOSIS"));
    }

    @Test
    public void setAllEmptyClearsTheSessionAndKeepsTheDevice() {
        PreferenceHandler.setIntPreferences(context, "PREF_CLIENT_SEQUENCE", 4);
        PreferenceHandler.setStrPreferences(context, "GUEST_COMMENTS", "dry");
        PreferenceHandler.setStrPreferences(context, "PREF_SERIAL_NUMBER", "AB123456");
        PreferenceHandler.setIntPreferences(context, "WORK_MODE", 1);
        PreferenceHandler.setBoolPreferences(context, "PREF_SUCCESS_DEVICE_INIT", true);

        // setAllEmpty clears the customer session keys, such as the sequence and the guest
        // comments. It leaves the serial number, the work mode and the device-init flag untouched.
        PreferenceHandler.setAllEmpty(context);

        assertEquals(-1, PreferenceHandler.getIntPreferences(context, "PREF_CLIENT_SEQUENCE"));
        assertEquals("", PreferenceHandler.getStrPreferences(context, "GUEST_COMMENTS"));
        assertEquals("AB123456", PreferenceHandler.getStrPreferences(context, "PREF_SERIAL_NUMBER"));
        assertEquals(1, PreferenceHandler.getIntPreferences(context, "WORK_MODE"));
        assertTrue(PreferenceHandler.getBoolPreferences(context, "PREF_SUCCESS_DEVICE_INIT"));
    }
}
