/*
 * Checks how MainActivity follows the handset's Wi-Fi. The btn_wifi checkbox is ticked while
 * WifiManager's connection info names the handset's network. WiFiHelperTask adds the paired SSID
 * as a network, enables it and reports back through main.wifiCallback. Each test sets the link
 * with linkTo before or after building the activity, sends NETWORK_STATE_CHANGED_ACTION or runs
 * the task, and then idles the main looper so that receivers and callbacks run on the test thread.
 */
package com.dratavo.cdp.hair.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.wifi.WiFiHelperTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * The handset's Wi-Fi on the main screen: the Wi-Fi checkbox follows the link to the handset's
 * access point, and WiFiHelperTask joins the paired one. Robolectric's WifiManager plays the
 * platform: the link is its connection info.
 */
@RunWith(RobolectricTestRunner.class)
public class HandsetWifiJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    @Before
    public void setUp() {
        Host.behindLicence();
    }

    private void linkTo(String ssid, int networkId) {
        // WifiInfo takes the SSID as raw bytes without quotes. The networkId links the connection
        // to a saved configuration when one has that id.
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid(ssid.getBytes()).setNetworkId(networkId).build());
    }

    private static boolean wifiChecked(MainActivity main) {
        return ((CheckBox) main.findViewById(R.id.btn_wifi)).isChecked();
    }

    @Test
    public void wifiCheckboxFollowsTheHandsetLinkAndOffersToJoinThePairedOne() {
        WifiConfiguration handsetAp = new WifiConfiguration();
        handsetAp.SSID = "\"CID0001\"";
        // The handset network is saved first so that its id can be used in the connection info.
        linkTo("CID0001", wifi.addNetwork(handsetAp));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting on the handset's link ticks the box and records its SSID as PAIRED_SSID.
        assertTrue(wifiChecked(main));
        assertEquals("CID0001", PreferenceHandler.getStrPreferences(app, "PAIRED_SSID"));

        // Id 7 was never added, so this link is to an unrelated network. The broadcast makes the
        // receiver check again, and the box unticks.
        linkTo("HomeNetwork", 7);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wifiChecked(main));

        // With location enabled, clicking the unticked box opens a join prompt naming the paired
        // SSID. Cancelling it starts the system Wi-Fi settings and leaves the box unticked.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        main.findViewById(R.id.btn_wifi).performClick();
        Dialog join = ShadowDialog.getLatestDialog();
        assertEquals("'" + app.getString(R.string.app_name) + "' wants to join the Wi-Fi network CID0001.",
                ((TextView) join.findViewById(R.id.txt_dialog_contents)).getText().toString());
        join.findViewById(R.id.btn_dialog_cancel).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(wifiChecked(main));
    }

    @Test
    public void wifiHelperTaskJoinsThePairedHandsetNetwork() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(wifiChecked(main));
        // the platform brings the link up on the network the task adds (the first id)
        linkTo("CID0002", 0);

        // as MainActivity's Wi-Fi receiver starts it for the paired SSID
        main.wifiTask = new WiFiHelperTask(main.context, main.wifiCallback, "CID0002");
        // get waits up to ten seconds for the task's Integer result, which is 1 when it joined and
        // -1 when it could not.
        main.wifiTask.execute();
        assertEquals(1, (int) main.wifiTask.get(10, TimeUnit.SECONDS));
        // Idling runs the task's main-thread completion, which calls wifiCallback to tick the box
        // and clear isBusy.
        shadowOf(Looper.getMainLooper()).idle();

        // The task saved the paired SSID in quotes as network 0 and enabled it.
        assertEquals("\"CID0002\"", shadowOf(wifi).getWifiConfiguration(0).SSID);
        assertTrue(shadowOf(wifi).isNetworkEnabled(0));
        assertTrue(wifiChecked(main));
        assertFalse(main.isBusy);
    }

    @Test
    public void wifiHelperTaskThatCannotJoinSaysSo() throws Exception {
        // PAIRED_SSID is set before the activity starts, and no connection info is set in this
        // test, so the task cannot join.
        PreferenceHandler.setStrPreferences(app, "PAIRED_SSID", "CID0003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.wifiTask = new WiFiHelperTask(main.context, main.wifiCallback, "CID0003");
        main.wifiTask.execute();
        assertEquals(-1, (int) main.wifiTask.get(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        // The failure leaves an open dialog naming the SSID, an unticked box and isBusy cleared.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Unable to join the Wi-Fi network CID0003.",
                ((TextView) dialog.findViewById(R.id.txt_dialog_contents)).getText().toString());
        assertFalse(wifiChecked(main));
        assertFalse(main.isBusy);
    }
}
