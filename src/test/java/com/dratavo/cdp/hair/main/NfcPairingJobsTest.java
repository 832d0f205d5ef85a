/*
 * Drives MainActivity's NFC pairing under Robolectric. setUp declares NFC as a system feature,
 * offers one WEP access point in the Wi-Fi scan results and enables the activity's NFC adapter.
 * Each test then taps the NFC button and delivers a tag as a new NDEF_DISCOVERED intent. What the
 * confirm button applies is read back from three places: the config row in DbAdapter, the shared
 * preferences, and the network last enabled on the shadow WifiManager. The helpers run in order:
 * holdTag only counts while the dialog opened by readTag is still on its waiting page.
 */
package com.dratavo.cdp.hair.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.TextView;

import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * NFC pairing on the main screen: a tag read while the NFC dialog waits is shown for confirmation,
 * and confirming applies its optic number and joins its handset Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcPairingJobsTest {

    /** An optic number that has its shading asset (assets/shading/AB654321). */
    private static final String TAG_OPTIC = "AB654321";
    /**
     * The SSID of the one scan result set up in setUp; the tags carry this name, and the joined
     * configuration is checked against it.
     */
    private static final String TAG_SSID = "CID0001";

    /**
     * JUnit builds a new instance for each test, so these are read again against the application
     * Robolectric sets up for that test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        Host.behindLicence();
        // Set before the activity is built, so the feature is already in place while it is
        // created.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ScanResult handsetAp = new ScanResult();
        handsetAp.SSID = TAG_SSID;
        // The WEP capability makes the joined configuration carry a WEP key, which the end of the
        // first test checks.
        handsetAp.capabilities = "[WEP]";
        shadowOf(wifi).setScanResults(Arrays.asList(handsetAp));
        // setup() takes the activity through create, start and resume, so main is a resumed
        // activity whose buttons can be clicked.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Enabled after setup, because nfcAdapter is the activity's own field and exists only once
        // the activity does; the third test turns it off again.
        shadowOf(main.nfcAdapter).setEnabled(true);
    }

    @After
    public void tearDown() {
        // The timer may never have been started; cancelling it keeps a scheduled task from running
        // past the test.
        if (main.timer != null) {
            main.timer.cancel();
        }
    }

    /** Taps the NFC button, then reads a tag. */
    private Dialog readTag(String text) {
        main.findViewById(R.id.btn_nfc).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks that the dialog is on its waiting page before the tag arrives.
        assertEquals(app.getString(R.string.msg_nfc_action), text(dialog, R.id.txt_contents));
        holdTag(text);
        return dialog;
    }

    /** Reads a tag with one text record, as Android hands it to the activity. */
    private void holdTag(String text) {
        // A plain text record with language "en", the shape a tag written with plain text has.
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", text));
        // newIntent hands the intent to the running activity through onNewIntent, with the message
        // under EXTRA_NDEF_MESSAGES.
        controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                new NdefMessage[] { message }));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String configOptic() {
        DbAdapter db = DbAdapter.getInstance(app).open();
        String optic = db.getConfig().getOptic_number();
        db.close();
        return optic;
    }

    private WifiConfiguration joined() {
        // getLastEnabledNetwork gives the network id and the disable-others flag as a Pair; first
        // is the id used to look up the configuration.
        int networkId = shadowOf(wifi).getLastEnabledNetwork().first;
        return shadowOf(wifi).getWifiConfiguration(networkId);
    }

    @Test
    public void tagWithSerialSsidAndOpticSetsTheOpticAndJoinsTheWifiOnConfirm() {
        // Tag fields follow a leading digit and are split by underscores. With 2 the tag carries a
        // serial, an SSID and an optic; the other tests use 1 for serial and SSID, and 0 for an
        // optic alone.
        Dialog dialog = readTag("2_SN000123_" + TAG_SSID + "_" + TAG_OPTIC);
        assertEquals("Optic number: " + TAG_OPTIC, text(dialog, R.id.txt_optic_contents));
        assertEquals("Wi-Fi network: " + TAG_SSID, text(dialog, R.id.txt_ssid_contents));
        // Before confirming, nothing is applied: the config still holds Host.OPTIC_NUMBER.
        assertEquals(Host.OPTIC_NUMBER, configOptic());

        dialog.findViewById(R.id.btn_dialog_confirm).performClick();

        assertEquals(app.getString(R.string.msg_nfc_complete), text(dialog, R.id.txt_contents));
        assertEquals(TAG_OPTIC, configOptic());
        // The serial-number preference takes the optic number, not the SN field of the tag.
        assertEquals(TAG_OPTIC, PreferenceHandler.getStrPreferences(app, "PREF_SERIAL_NUMBER"));
        // Applying the optic also leaves a file named after it in the usage folder.
        assertTrue(new File(Constants.usagePath, TAG_OPTIC).isFile());
        assertEquals(TAG_SSID, PreferenceHandler.getStrPreferences(app, "APMODE_SSID"));
        // Android stores a configured SSID in double quotes, hence the quoting.
        assertEquals("\"" + TAG_SSID + "\"", joined().SSID);
        assertEquals("1234567890", joined().wepKeys[0]);
    }

    @Test
    public void tagsWithOnlyTheSsidOrOnlyTheOpticApplyOnlyThat() {
        // a tag that is not a handset's is passed over, and the dialog waits on
        Dialog dialog = readTag("hello");
        assertEquals(app.getString(R.string.msg_nfc_action), text(dialog, R.id.txt_contents));
        // The second tag is read by the same dialog, without tapping the button again.
        holdTag("1_SN000123_" + TAG_SSID);
        // Only the SSID part of the page shows; the optic row stays invisible.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.layout_optic).getVisibility());
        assertEquals("Wi-Fi network: " + TAG_SSID, text(dialog, R.id.txt_ssid_contents));
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals(Host.OPTIC_NUMBER, configOptic());
        assertEquals("\"" + TAG_SSID + "\"", joined().SSID);
        // Accepting the complete page ends this round, so readTag below taps the button afresh.
        dialog.findViewById(R.id.btn_dialog_accept).performClick();

        dialog = readTag("0_" + TAG_OPTIC);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_optic).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.layout_ssid).getVisibility());
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals(TAG_OPTIC, configOptic());
        // Still the one network from the SSID tag; an optic-only tag joins nothing.
        assertEquals(1, wifi.getConfiguredNetworks().size());
    }

    @Test
    public void nfcTurnedOffAsksToTurnItOnAndAnOpticWithoutShadingAsksForTheTagAgainThenFails() {
        // With the adapter disabled, the button shows msg_nfc_on instead of waiting for a tag.
        shadowOf(main.nfcAdapter).setEnabled(false);
        main.findViewById(R.id.btn_nfc).performClick();
        assertEquals(app.getString(R.string.msg_nfc_on), text(ShadowDialog.getLatestDialog(), R.id.txt_contents));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_close).performClick();
        shadowOf(main.nfcAdapter).setEnabled(true);

        // no shading asset exists for this optic number, so it cannot be applied
        Dialog dialog = readTag("0_ZZ999999");
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();

        // A first failure asks for the tag again with msg_nfc_reaction and keeps the dialog
        // active.
        assertEquals(app.getString(R.string.msg_nfc_reaction), text(dialog, R.id.txt_contents));
        assertTrue(main.nfcDialogActive);
        assertEquals(Host.OPTIC_NUMBER, configOptic());
        assertEquals(Host.OPTIC_NUMBER, PreferenceHandler.getStrPreferences(app, "PREF_SERIAL_NUMBER"));
        // list() would be null if the folder were missing, so this needs the usage folder to
        // exist, and to be empty.
        assertEquals(0, new File(Constants.usagePath).list().length);

        // the third failed tag ends on the fail page
        for (int i = 0; i < 2; i++) {
            holdTag("0_ZZ999999");
            dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        }
        assertEquals(app.getString(R.string.msg_nfc_fail), text(dialog, R.id.txt_contents));
        // The fail page offers the Wi-Fi button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_dialog_wifi).getVisibility());
        assertEquals(Host.OPTIC_NUMBER, configOptic());
    }
}
