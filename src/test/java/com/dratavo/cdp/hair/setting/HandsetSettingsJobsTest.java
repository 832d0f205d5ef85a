/*
 * Exercises the handset settings screen: the Wi-Fi channel tab, which connects to a handset
 * started by Host and sends it a setup command; the optic focus mode list; and a service mode
 * reached by repeated back presses and a password. AsyncTask work goes to a paused executor, so
 * each test decides when queued tasks run by calling runAll, then idles the main looper to deliver
 * their results. Saved values are checked in both the database config row and shared preferences,
 * because the assertions expect each save to reach both.
 */
package com.dratavo.cdp.hair.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavo.cdp.hair.ClientSocket;
import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.dataset.CMD_TYPE;
import com.dratavo.cdp.hair.handler.ConfigDataSet;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.stubs.handset.HandsetStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** Settings > Handset: the Wi-Fi channel (with the handset stand-in), the optic focus mode and the hidden service mode. */
@RunWith(RobolectricTestRunner.class)
public class HandsetSettingsJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Tasks queued here run only when a test calls runAll. shutdownNow in tearDown discards any
     * that are still queued.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private HandsetStandIn handset;
    /**
     * A temporary JPEG path that is handed to the handset when it starts and deleted again in
     * tearDown.
     */
    private File still;

    @Before
    public void setUp() throws Exception {
        Host.behindLicence();
        // This is set before any screen is built, so every AsyncTask the screens start lands on
        // the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        still = File.createTempFile("handset-still", ".jpg");
        handset = Host.startHandset(still);
    }

    @After
    public void tearDown() {
        background.shutdownNow();
        Host.stopHandset(handset);
        still.delete();
    }

    @Test
    public void channelChangeReachesTheHandset() throws Exception {
        // The phone is on the handset's Wi-Fi (channel 1), next to two access points on channels 1 and 2.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration network = new WifiConfiguration();
        // Android keeps a configured SSID in quotes while WifiInfo reports it bare, so the two
        // forms differ here on purpose.
        network.SSID = "\"CID0001\"";
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CID0001");
        // The id that addNetwork returns becomes the connected network's id, which ties the
        // configuration above to the connection info.
        shadowOf(info).setNetworkId(wifi.addNetwork(network));
        shadowOf(wifi).setConnectionInfo(info);
        // The last argument is the frequency in MHz. The handset's network and the second access
        // point share one frequency, and the third access point uses another.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("CID0001", "02:00:00:00:00:01", "[WPA2-PSK-CCMP]", -40, 2412),
                ShadowScanResult.newInstance("Office", "02:00:00:00:00:02", "[WPA2-PSK-CCMP]", -60, 2412),
                ShadowScanResult.newInstance("Shop", "02:00:00:00:00:03", "[WPA2-PSK-CCMP]", -60, 2417)));

        ActivityController<SettingsHandsetActivity> controller = Robolectric.buildActivity(SettingsHandsetActivity.class).setup();
        SettingsHandsetActivity screen = controller.get();
        screen.findViewById(R.id.tap_channel).performClick();
        // Clicking the tab only queues the connection task. runAll runs it, and the looper idle
        // then delivers its result to the screen.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ClientSocket.isConnected);
        assertEquals("CID0001", ((TextView) screen.findViewById(R.id.edit_channel_ssid)).getText().toString());
        // Waits up to about two seconds of real time for the handset side to go live. The loop
        // asserts nothing, so the test carries on either way.
        for (int i = 0; i < 200 && !handset.isLive(); i++) {
            Thread.sleep(10);
        }

        screen.findViewById(R.id.btn_channel_save).performClick();
        // Saving asks for confirmation first. Accepting queues the send, and the next runAll runs
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();
        background.runAll();

        // The command reaches the handset on its own thread, so the test polls for about two
        // seconds. The assertNotNull below fails if the command never arrives.
        for (int i = 0; i < 200 && handset.last(CMD_TYPE.CMD_NET_SET_WIFI_SETUP) == null; i++) {
            Thread.sleep(10);
        }
        HandsetStandIn.Received wifiSetup = handset.last(CMD_TYPE.CMD_NET_SET_WIFI_SETUP);
        assertNotNull(wifiSetup);
        // text reads a fixed-width field by byte offset and length, and intAt reads an integer at
        // an offset. The field at 0 carries the SSID, and the fields at 32 and 68 and the integer
        // at 100 must hold exactly these values.
        assertEquals("CID0001", wifiSetup.text(0, 32));
        assertEquals("1234567890", wifiSetup.text(32, 32));
        assertEquals("50002", wifiSetup.text(68, 32));
        assertEquals(5, wifiSetup.intAt(100));
        // Takes the screen through its pause step before tearDown stops the handset.
        controller.pause();
    }

    @Test
    public void opticFocusModeIsSaved() {
        SettingsHandsetActivity screen = Robolectric.buildActivity(SettingsHandsetActivity.class).setup().get();
        screen.findViewById(R.id.tap_mode).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_optic_mode_button).getVisibility());
        screen.findViewById(R.id.layout_obtain_opticmode).performClick();
        ListView list = screen.findViewById(R.id.list_obtaion_opticmode);
        assertEquals(View.VISIBLE, list.getVisibility());
        // A ListView under Robolectric has no child rows until populateItems lays them out, so
        // performItemClick would find nothing without this call.
        shadowOf(list).populateItems();
        // Position 1 is the single-focus entry, as the label check shows, and 1 is also the value
        // that is saved.
        shadowOf(list).performItemClick(1);
        assertEquals(context.getString(R.string.mode_single_focus),
                ((TextView) screen.findViewById(R.id.txt_obtain_opticmode)).getText().toString());
        screen.findViewById(R.id.btn_mode_save).performClick();

        assertEquals(1, config().getOptic_mode());
        assertEquals(1, PreferenceHandler.getIntPreferences(context, "PREF_OPTIC_MODE"));
        assertEquals(SettingsMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hiddenServiceModeSetsAnOpticWithAUsageFileOffline() throws Exception {
        // The usage file that an earlier registration of this optic left (the screen reads it
        // under the storage of this run, which the static Constants paths may predate).
        File usage = new File(Environment.getExternalStorageDirectory(), "System/usage/CD654321");
        usage.getParentFile().mkdirs();
        usage.createNewFile();
        SettingsHandsetActivity screen = Robolectric.buildActivity(SettingsHandsetActivity.class).setup().get();
        openHiddenMode(screen, "22088");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_serial_save_hidden).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_serial_save).getVisibility());

        ((EditText) screen.findViewById(R.id.edit_set_optic)).setText("cd654321");
        screen.findViewById(R.id.btn_serial_save_hidden).performClick();
        assertEquals("CD654321", config().getOptic_number());
        assertEquals("CD654321", PreferenceHandler.getStrPreferences(context, "PREF_SERIAL_NUMBER"));
        assertEquals(SettingsMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The mode stays on for the next visit, and switching it off clears the optic number.
        screen = Robolectric.buildActivity(SettingsHandsetActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_serial_save_hidden_off).getVisibility());
        screen.findViewById(R.id.btn_serial_save_hidden_off).performClick();
        assertEquals("", config().getOptic_number());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_serial_save).getVisibility());
    }

    @Test
    public void hiddenServiceModeRefusesAWrongPasswordAndAnOpticWithoutUsageFile() {
        SettingsHandsetActivity screen = Robolectric.buildActivity(SettingsHandsetActivity.class).setup().get();
        openHiddenMode(screen, "12345");
        assertEquals(View.GONE, screen.findViewById(R.id.btn_serial_save_hidden).getVisibility());

        // The same screen is reused, and the helper presses back again until the password dialog
        // is showing.
        openHiddenMode(screen, "22088");
        ((EditText) screen.findViewById(R.id.edit_set_optic)).setText("CD999999");
        screen.findViewById(R.id.btn_serial_save_hidden).performClick();
        // No usage file exists for this number, so the screen refuses it with this message and
        // keeps the optic number that Host configured.
        assertEquals(context.getString(R.string.the_optic_number),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_contents)).getText().toString());
        assertEquals(Host.OPTIC_NUMBER, config().getOptic_number());
    }

    /** Back pressed eleven times on the serial tab, then the password. */
    private void openHiddenMode(SettingsHandsetActivity screen, String password) {
        // Stops as soon as the dialog shows, so no extra back press reaches the screen after it is
        // up. Eleven presses is the most it sends.
        for (int i = 0; i < 11 && !showsPasswordDialog(); i++) {
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(showsPasswordDialog());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_password)).setText(password);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();
    }

    private static boolean showsPasswordDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The password field is what marks the password prompt apart from the other dialogs this
        // screen shows.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.edit_password) != null;
    }

    private ConfigDataSet config() {
        // Opens, reads and closes the shared adapter on each call, so every check sees what was
        // last saved.
        DbAdapter db = DbAdapter.getInstance(context).open();
        ConfigDataSet config = db.getConfig();
        db.close();
        return config;
    }
}
