/*
 * Exercises the licence flow against servers started by ServerStandIns. It covers IntroActivity's
 * serial dialog, the serial tab of SettingsHandsetActivity, the admin reset from
 * SettingsMainActivity, and MainActivity's re-check after a Wi-Fi change. Each test first puts
 * Host into a state with prepare or behindLicence, then sets the network through the Robolectric
 * shadows of ConnectivityManager and WifiManager. It then drives the UI and inspects the recorded
 * requests, the dialog on top, the config row's optic number and whether the licence file under
 * ENCRYPT_HAIR_PATH exists. The static helpers onShopWifi and idle are shared with
 * DeviceRegistrationJobsTest.
 */
package com.dratavo.cdp.hair.licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.IntroActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.setting.SettingsHandsetActivity;
import com.dratavo.cdp.hair.setting.SettingsMainActivity;
import com.dratavo.stubs.servers.ServerStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Licence check at start, serial activation (Intro and Settings), the admin reset and Main's re-check. */
@RunWith(RobolectricTestRunner.class)
public class LicenceJobsTest {

    /**
     * These servers are started fresh for each test on a temporary upload directory and stopped in
     * tearDown.
     */
    private ServerStandIns servers;

    @Before
    public void setUp() throws Exception {
        servers = ServerStandIns.start(Files.createTempDirectory("uploads").toFile());
        servers.applySystemProperties();
        // Each request runs as the task is started; its result is delivered when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** The tablet is on a shop's access point, as a connected device reports it. */
    static void onShopWifi() {
        // Two things are set here. ConnectivityManager must report a connected Wi-Fi both by type
        // and as the active network. WifiManager must report a link to a saved network whose SSID
        // is ShopAP.
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration shop = new WifiConfiguration();
        // The WifiConfiguration SSID carries quotes, as the platform stores it, while the WifiInfo
        // below gets the bare name.
        shop.SSID = "\"ShopAP\"";
        // The id that addNetwork returns ties the connection info to this saved configuration.
        int id = wm.addNetwork(shop);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("ShopAP");
        shadowOf(info).setNetworkId(id);
        shadowOf(wm).setConnectionInfo(info);
        // The scan list is set to an empty list, so code that reads scan results gets a list with
        // no entries.
        shadowOf(wm).setScanResults(new ArrayList<>());
    }

    /** No network at all. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile read as disconnected, and with a null active network nothing
        // counts as online.
        for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void idle() {
        // Runs the main looper's pending work now, which is how AsyncTask results, whose bodies
        // ran inline, reach their callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static IntroActivity introAtSerialDialog() {
        // setup() takes the intro to resumed. Advancing the looper clock by 5200 ms then runs its
        // delayed steps until the serial dialog is on top.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
        return intro;
    }

    /** Types the serial into the latest dialog's edit_set_optic, presses btn_serial_save; gives the dialog then on top. */
    static Dialog enterSerial(String serial) {
        return enterSerial(ShadowDialog.getLatestDialog(), serial);
    }

    static Dialog enterSerial(Dialog dialog, String serial) {
        ((EditText) dialog.findViewById(R.id.edit_set_optic)).setText(serial);
        dialog.findViewById(R.id.btn_serial_save).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static String contents(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_contents)).getText().toString();
    }

    private static String configOptic(Context context) {
        // Opens the adapter, reads the config row's optic number and closes the adapter again.
        DbAdapter db = DbAdapter.getInstance(context).open();
        String optic = db.getConfig().getOptic_number();
        db.close();
        return optic;
    }

    @Test
    public void introRefusesASerialOfFiveCharacters() {
        Host.prepare();
        onShopWifi();
        IntroActivity intro = introAtSerialDialog();

        // Five characters are refused before any request is made: the dialog shows
        // the_optic_number and no server records anything.
        Dialog error = enterSerial("ab123");

        assertEquals(intro.getString(R.string.the_optic_number), contents(error));
        assertTrue(servers.requests.isEmpty());
    }

    @Test
    public void introSendsAnEightCharacterSerialToTheLicenceServerWhichRefusesIt() {
        Host.prepare();
        onShopWifi();
        IntroActivity intro = introAtSerialDialog();

        // An eight-character serial is sent: ab123456 goes out uppercased as AB123456 in
        // optic_number, together with an eight-character use_date.
        Dialog refusal = enterSerial("ab123456");

        List<ServerStandIns.Recorded> sent = servers.requests(ServerStandIns.LICENCE);
        assertEquals(1, sent.size());
        assertEquals("service.example:8080", sent.get(0).host);
        assertEquals("/apk/apkInfo.do", sent.get(0).path);
        assertEquals("AB123456", sent.get(0).fields.get("optic_number"));
        assertEquals(8, sent.get(0).fields.get("use_date").length());
        // The dialog shows the server's refusal text as received. No licence file is written and
        // the intro does not finish.
        assertEquals("Invalid optic number. Please check the optic number (8 characters).", contents(refusal));
        assertFalse(new File(Constants.ENCRYPT_HAIR_PATH).exists());
        assertFalse(intro.isFinishing());
    }

    @Test
    public void introRefusesAnEmptySerialAndSendsNothingWhileOffline() {
        Host.prepare();
        onShopWifi();
        IntroActivity intro = introAtSerialDialog();
        // The serial dialog is kept so that both attempts type into it, whatever dialog the first
        // attempt left on top.
        Dialog serialDialog = ShadowDialog.getLatestDialog();

        // An empty serial gets an_error_has and leaves the config optic as an empty String.
        assertEquals(intro.getString(R.string.an_error_has), contents(enterSerial(serialDialog, "")));
        assertEquals("", configOptic(intro));

        // Going offline after the first attempt means the eight-character serial is now stopped by
        // the Wi-Fi check. Its message embeds the OK button's label, and nothing is sent.
        offline();
        Dialog wifi = enterSerial(serialDialog, "ab123456");
        assertEquals(intro.getString(R.string.wifi_is_not2, intro.getString(R.string.btnok)), contents(wifi));
        assertTrue(servers.requests.isEmpty());
    }

    @Test
    public void handsetSerialTabSendsTheOpticNumberToTheLicenceServerWhichRefusesIt() {
        // After behindLicence the config holds Host.OPTIC_NUMBER, as the final assertion confirms,
        // and the serial tab shows it.
        Host.behindLicence();
        onShopWifi();
        SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        settings.findViewById(R.id.btn_setting_set_handset).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // The handset screen is built from the Intent that the settings button started, so it
        // receives the same extras.
        SettingsHandsetActivity handset = Robolectric.buildActivity(SettingsHandsetActivity.class, next).setup().get();
        assertEquals(Host.OPTIC_NUMBER, ((EditText) handset.findViewById(R.id.edit_set_optic)).getText().toString());

        handset.findViewById(R.id.btn_serial_save).performClick();
        idle();

        List<ServerStandIns.Recorded> sent = servers.requests(ServerStandIns.LICENCE);
        assertEquals(1, sent.size());
        // This tab uses its own licence host. The refusal leaves the stored optic number unchanged
        // and no licence file is written.
        assertEquals("v1-service.devices.example:8080", sent.get(0).host);
        assertEquals(Host.OPTIC_NUMBER, sent.get(0).fields.get("optic_number"));
        assertEquals(handset.getString(R.string.the_optic_number), contents(ShadowDialog.getLatestDialog()));
        assertFalse(new File(Constants.ENCRYPT_HAIR_PATH).exists());
        assertEquals(Host.OPTIC_NUMBER, configOptic(handset));
    }

    @Test
    public void handsetSerialTabRefusesAShortOpticNumberAndClearsTheConfig() {
        Host.behindLicence();
        onShopWifi();
        SettingsHandsetActivity handset = Robolectric.buildActivity(SettingsHandsetActivity.class).setup().get();
        ((EditText) handset.findViewById(R.id.edit_set_optic)).setText("ab12");

        // A four-character optic number is refused locally with the_optic_number, and the config
        // optic is cleared to an empty String. No idle is needed because no request is started.
        handset.findViewById(R.id.btn_serial_save).performClick();

        assertEquals(handset.getString(R.string.the_optic_number), contents(ShadowDialog.getLatestDialog()));
        assertEquals("", configOptic(handset));
        assertTrue(servers.requests.isEmpty());
    }

    @Test
    public void adminResetFromSettingsIsRefusedByTheLicenceServer() {
        Host.behindLicence();
        onShopWifi();
        SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();

        // The reset button opens the serial dialog that enterSerial fills. The request goes to
        // /apk/apkUseReset.do with admin set to Y and the uppercased number.
        settings.findViewById(R.id.btn_setting_reset).performClick();
        Dialog result = enterSerial("ab123456");

        List<ServerStandIns.Recorded> sent = servers.requests(ServerStandIns.LICENCE);
        assertEquals(1, sent.size());
        assertEquals("v1-service.vendor.example:8080", sent.get(0).host);
        assertEquals("/apk/apkUseReset.do", sent.get(0).path);
        assertEquals("AB123456", sent.get(0).fields.get("optic_number"));
        assertEquals("Y", sent.get(0).fields.get("admin"));
        // The refusal is shown through msgtitvaliderr as the result dialog's title.
        assertEquals(settings.getString(R.string.msgtitvaliderr),
                ((TextView) result.findViewById(R.id.txt_dialog_title)).getText().toString());
    }

    @Test
    public void mainRechecksTheLicenceOnTheShopWifiAndStaysOnARefusal() {
        Host.behindLicence();
        onShopWifi();
        // The re-check runs only below API 28: the tablet is an API 27 one here.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 27 before the activity is built and restored in finally, so later
        // tests see the real level even if an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The dialog on top before the broadcast; a refusal on re-check must not open another
            // one.
            Dialog before = ShadowDialog.getLatestDialog();

            // The Wi-Fi state broadcast triggers the re-check, and idling delivers the task's
            // result.
            main.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            idle();

            List<ServerStandIns.Recorded> sent = servers.requests(ServerStandIns.LICENCE);
            assertEquals(1, sent.size());
            assertEquals("apk-service.example:8080", sent.get(0).host);
            assertEquals("/apk/apkInfo.do", sent.get(0).path);
            assertEquals(Host.OPTIC_NUMBER, sent.get(0).fields.get("optic_number"));
            assertSame(before, ShadowDialog.getLatestDialog());
            assertFalse(main.isFinishing());
            // After the refusal the serial preference still holds the optic number and the
            // activity stays open.
            assertEquals(Host.OPTIC_NUMBER, PreferenceHandler.getStrPreferences(main, "PREF_SERIAL_NUMBER"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
